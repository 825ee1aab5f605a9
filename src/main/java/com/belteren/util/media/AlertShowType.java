/*
 * Three values naming how an alert is shown: Show_Sys, Show_Worn_Long and Show_Worn_Short.
 */
package com.belteren.util.media;

/**
 * 警报告提示类型
 *
 */
public enum AlertShowType {
	Show_Sys, Show_Worn_Long, Show_Worn_Short
}
