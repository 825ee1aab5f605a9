/*
 * Read-only captured image with its camera name and time; the image is a Base64 string and must be
 * decoded before display.
 */
package com.belteren.util.myclass;

/**
 * 抓拍图片，字段名同服务返回的 JSON
 */
public class Picture {
	private String cameraName;// 摄像头位置
	private String picture;// 图片，Base64
	private String pictureTime;// 拍摄时间

	public String getCameraName() {
		return cameraName;
	}

	public String getPicture() {
		return picture;
	}

	public String getPictureTime() {
		return pictureTime;
	}
}
