/*
 * Adds nothing to LoginActivity, so it runs exactly that activity's behavior under another class
 * name.
 */
package com.belteren.activity;

public class FirstActivity extends LoginActivity {

}
