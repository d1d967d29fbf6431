/*
 * Serializable holder of a description, image resource id and image URL.
 */
package com.seldevex.runmedu.adapter;

import java.io.Serializable;

public class BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String mDes;
	public int mImageId;
	public String mImageUrl;
}
