/*
 * Screen that inherits the title-less window and Back-key exit confirmation unchanged.
 */
package com.belteren.activity;

public class HeartRateActivity extends BaseActivity {

}
