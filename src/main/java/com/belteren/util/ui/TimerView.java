/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.belteren.util.ui;

public class TimerView {
}
