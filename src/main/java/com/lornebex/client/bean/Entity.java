/*
 * Abstract base whose id carries afinal's @Id key annotation. Subclasses supply the accessors,
 * logging, and building an instance from JSON.
 */
package com.lornebex.client.bean;

import net.tsz.afinal.annotation.sqlite.Id;

public abstract class Entity {

	@Id
	protected String id;
	protected String time;
	
	
	public Entity(){
	}
	public abstract String getId();
	public abstract void setId(String id);
	public abstract String getTime();
	public abstract void setTime(String time);
	public abstract void logString();
	public abstract Entity getEntity( String json);

}
