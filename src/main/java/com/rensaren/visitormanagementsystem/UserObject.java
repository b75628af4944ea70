/*
 * Holds the username, password and login option for Gson, which reads these private fields by
 * reflection and uses their names as the JSON keys.
 */
package com.rensaren.visitormanagementsystem;

/**
 * The logged-in user as LoginActivity stores it, in JSON, through CustomSharedPreference.
 */
public class UserObject {

    private String username;
    private String password;
    private boolean loginOption;

    public UserObject(String username, String password, boolean loginOption) {
        this.username = username;
        this.password = password;
        this.loginOption = loginOption;
    }
}
