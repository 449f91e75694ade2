/*
 * Holds one advertisement entry as a serializable bean in which every field is a String behind a
 * getter and setter pair, so flags and indexes arrive as text and are neither parsed nor checked
 * here.
 */
package com.ralnolix.cn.logic.response.ms_reserve;

import java.io.Serializable;

public class AdList implements Serializable{
	/**
	 * Fixed stream version id: if it changes, instances serialized before the change fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2019212597207279145L;

	private String needToken;
	
	private String id ;
	
	private String type ; 
	
	private String detail;

	/**
	 * Kept as text, so ordering by it needs a numeric parse first, because string comparison puts
	 * "10" before "2".
	 */
	private String displayindex;
	
	private String isshow;
	
	private String citycode;
	
	private String img;
	
	private String clientAct ;

	public String getNeedToken() {
		return needToken;
	}

	public void setNeedToken(String needToken) {
		this.needToken = needToken;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDisplayindex() {
		return displayindex;
	}

	public void setDisplayindex(String displayindex) {
		this.displayindex = displayindex;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getClientAct() {
		return clientAct;
	}

	public void setClientAct(String clientAct) {
		this.clientAct = clientAct;
	}
	
}
