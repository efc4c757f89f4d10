/*
 * Plain carrier of an int type code, a payload object and an optional extra object, with no
 * behaviour of its own.
 */
package cn.talnovex.domain;

public class Message {

	private int mType;

	private Object mObject;

	private Object mExtra;

	public Message() {
	}

	public Message(int type) {
		super();
		mType = type;
	}

	public Message(int type, Object object) {
		super();
		mType = type;
		mObject = object;
	}

	public Object getExtra() {
		return mExtra;
	}

	public Object getObject() {
		return mObject;
	}

	public int getType() {
		return mType;
	}

	public void setExtra(Object extra) {
		mExtra = extra;
	}

	public void setObject(Object object) {
		mObject = object;
	}

	public void setType(int type) {
		mType = type;
	}

}
