/*
 * Mutable data holder describing one gift send: the gift's id, images, name, count and kind, the
 * target seat indexes, an all-seats marker, a seat type and the receiving user id. Every field has
 * a plain getter and setter with no checks. Image, thumbnail, name and allUser start as empty
 * strings, while the other string fields and the seat list start null.
 */
package com.elvevan.qqxq.feature.home.room.entity;

import java.util.List;

public class GiftDialogListenerEntity {
	private String gift_id;
	private String gift_thumbimage = "";
	private String gift_image = "";
	private String gift_name = "";
	/**
	 * The count is held as text, so no numeric range or format is enforced here.
	 */
	private String gift_num;
	private String gift_kind;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so edits on
	 * either side are seen by both. It stays null until set.
	 */
	private List<Integer> wheat_index;
	private String allUser = "";// all-全麦
	/**
	 * Starts at 0, which the existing comment ties to the room owner's seat.
	 */
	private int wheatType = 0;//0-房主  其他默认


	public int getWheatType() {
		return wheatType;
	}

	public void setWheatType(int wheatType) {
		this.wheatType = wheatType;
	}

	public String getAllUser() {
		return allUser;
	}

	public void setAllUser(String allUser) {
		this.allUser = allUser;
	}

	public String getGift_kind() {
		return gift_kind;
	}

	public void setGift_kind(String gift_kind) {
		this.gift_kind = gift_kind;
	}

	public List<Integer> getWheat_index() {
		return wheat_index;
	}

	public void setWheat_index(List<Integer> wheat_index) {
		this.wheat_index = wheat_index;
	}

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getGift_image() {
		return gift_image;
	}

	public String getGift_thumbimage() {
		return gift_thumbimage;
	}

	public void setGift_thumbimage(String gift_thumbimage) {
		this.gift_thumbimage = gift_thumbimage;
	}

	public void setGift_image(String gift_image) {
		this.gift_image = gift_image;
	}

	public String getGift_num() {
		return gift_num;
	}

	public void setGift_num(String gift_num) {
		this.gift_num = gift_num;
	}

	public String getReceive_userid() {
		return receive_userid;
	}

	public void setReceive_userid(String receive_userid) {
		this.receive_userid = receive_userid;
	}

	/**
	 * Declared after its accessors, which Java allows. Unlike the image and name fields, it starts
	 * null rather than empty.
	 */
	private String receive_userid;

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}
}
