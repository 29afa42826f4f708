/*
 * Serializable saved passenger with name, type, card type, card number, birthday and row id. Its
 * equality and hash are built from the same five-value array, so lookups in lists and hash sets
 * agree.
 */
package com.qualerel.specialflight.object;

import java.io.Serializable;
import java.util.Arrays;

public class SqlitePassengerObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String cardtype;
	private String cardnumber;
	private String birthday;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 按值比较（不含数据库id）：乘客页面用 contains/indexOf 查找已选乘客和重复乘客
	@Override
	public boolean equals(Object o) {
		// Any subclass instance also passes this check and is compared by these five fields alone.
		if (!(o instanceof SqlitePassengerObject)) {
			return false;
		}
		return Arrays.equals(values(), ((SqlitePassengerObject) o).values());
	}

	@Override
	public int hashCode() {
		// Built from the same array as equals, so equal passengers always get equal hashes, as
		// HashMap and HashSet require.
		return Arrays.hashCode(values());
	}

	private String[] values() {
		// Both sides use this one order. Arrays.equals treats two nulls as equal, so two
		// passengers with all five fields null are equal; a field added here joins both equality
		// and the hash.
		return new String[] { name, type, cardtype, cardnumber, birthday };
	}
}
