/*
 * Serializable record of a published vehicle listing: plate, contact, route, direction, free
 * tonnage and volume, available days, type name and department. It holds only fields with plain
 * getters and setters and no logic, so any validation is left to the code that fills it.
 */
package com.belteren.activity;

import java.io.Serializable;

public class VehicleResource implements Serializable {
	/**
	 * A fixed UID keeps previously serialized instances readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7633455693941113554L;

	private String vehicleNum;
	/**
	 * Plain int, so it reads 0 whenever it is never set.
	 */
	private int vehicleInSystem;
	private int typeNum;
	private String seqNum;
	private String publisher;
	private String publishDate;
	private String locDesc;
	private String linkTel;
	private String linkName;
	private String lines;
	private String direction;
	/**
	 * Capacity fields are floats and default to 0.0 when the source omits them.
	 */
	private float tonAvail;
	private float volumeAvail;
	private String publishContent;
	private String publishPosition;
	
	private int availableDays;//可用天数
	
	private String vTypeName;//车辆类型名称
	
	private String deptNum;//所属部门
	/**
	 * Starts at -100 rather than 0, so an instance whose department type was never assigned
	 * reports -100.
	 */
	private int deptType=-100;//部门类型
	
	
	
	public String getDirection() {
		return direction;
	}

	public String getLines() {
		return lines;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public String getLocDesc() {
		return locDesc;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getSeqNum() {
		return seqNum;
	}

	public int getTypeNum() {
		return typeNum;
	}

	public int getVehicleInSystem() {
		return vehicleInSystem;
	}

	public String getVehicleNum() {
		return vehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}

	public void setVehicleInSystem(int vehicleInSystem) {
		this.vehicleInSystem = vehicleInSystem;
	}

	public void setTypeNum(int typeNum) {
		this.typeNum = typeNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setLocDesc(String locDesc) {
		this.locDesc = locDesc;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setLines(String lines) {
		this.lines = lines;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public float getTonAvail() {
		return tonAvail;
	}

	public void setTonAvail(float tonAvail) {
		this.tonAvail = tonAvail;
	}

	public float getVolumeAvail() {
		return volumeAvail;
	}

	public void setVolumeAvail(float volumeAvail) {
		this.volumeAvail = volumeAvail;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public int getAvailableDays() {
		return availableDays;
	}

	public void setAvailableDays(int availableDays) {
		this.availableDays = availableDays;
	}

	public String getVTypeName() {
		return vTypeName;
	}

	/**
	 * The parameter is named typeName, so the field is assigned without this.
	 */
	public void setVTypeName(String typeName) {
		vTypeName = typeName;
	}

	public String getDeptNum() {
		return deptNum;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}

	public int getDeptType() {
		return deptType;
	}

	public void setDeptType(int deptType) {
		this.deptType = deptType;
	}

	public String getPublishPosition() {
		return publishPosition;
	}

	/**
	 * Like every setter here, it stores the value as given, with no null or format check.
	 */
	public void setPublishPosition(String publishPosition) {
		this.publishPosition = publishPosition;
	}




	
}
