/*
 * Holds one login's user name and password; toString shows only the user name, so the password
 * never appears in it.
 */
package com.belteren.util.myclass;

/**
 * 登录用户
 */
public class AppUser {
	private String userName;
	private String password;

	public AppUser(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	public String toString() {
		return "AppUser[" + userName + "]";
	}
}
