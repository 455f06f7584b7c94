/*
 * Tracks a data object's client-side lifecycle as one short state code. Subclass setters call
 * modified(), and callers drive loading(), loaded(), saving() and deleted(). Each method moves
 * only from certain states and otherwise does nothing. For example, an object starts in CREATE,
 * loading() moves it to LOADING, loaded() to LOAD, an edit to MODIFY, saving() to SAVING, and
 * loaded() back to LOAD.
 */
package com.vp.vpserver.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class AbstractWebDevModel implements IsSerializable, Serializable{
	public static final short STATE_CREATE = 1;
	public static final short STATE_LOADING = 2;
	public static final short STATE_LOAD = 3;
	public static final short STATE_IGNORE = 4;
	public static final short STATE_MODIFY = 5;
	public static final short STATE_DELETE = 6;
	public static final short STATE_SAVING = 7;
	protected AbstractWebDevModel(){
		
	}
	private short _state = STATE_CREATE;
	public final short getUIDataState(){
		return _state;
	}
	private final void setUIDataState(short state){
		_state = state;
	}
	
	/**
	 * Null-tolerant equality for setters: two nulls are equal, a null left side against a non-null
	 * right is not, and otherwise a.equals(b) decides. Primitive arguments are autoboxed.
	 */
	protected boolean isEqual(Object a, Object b){
		if(a == null && b ==null){
			return true;
		}
		if(a != null && a.equals(b) ){
			return true;
		}
		return false;
	}

	/**
	 * Only LOAD becomes MODIFY, so setters run while the object is in CREATE or LOADING do not
	 * flag it.
	 */
	public final void modified(){
		switch(getUIDataState()){
		case STATE_LOAD: setUIDataState(STATE_MODIFY);	break;
		case STATE_CREATE: 		 									break;
		case STATE_LOADING: 		  								break;
		case STATE_IGNORE: 											break;
		case STATE_MODIFY: 											break;
		case STATE_DELETE: 											break;
		case STATE_SAVING: 											break;
		default: ;
		}
	}
	
	public void deleted(){
		switch(getUIDataState()){
		// A loaded or edited object becomes DELETE, while a never-loaded CREATE object becomes
		// IGNORE instead.
		case STATE_LOAD: 		case STATE_MODIFY: 	setUIDataState(STATE_DELETE);	break;
		case STATE_CREATE: 		 	setUIDataState(STATE_IGNORE);			 				break;
		case STATE_LOADING: 		  																		break;
		case STATE_IGNORE: 																		break;
		case STATE_DELETE: 																		break;
		case STATE_SAVING: 																		break;
		default: ;
		}
	}
	
	public final void loaded(){
		switch(getUIDataState()){
		case STATE_LOADING:                	setUIDataState(STATE_LOAD);			break;
		case STATE_CREATE: 		 													break;
		case STATE_LOAD: 		 													break;
		case STATE_IGNORE: 															break;
		case STATE_MODIFY: 															break;
		case STATE_DELETE: 															break;
		// A finished save also returns to LOAD, so the next edit flags MODIFY again.
		case STATE_SAVING: 		setUIDataState(STATE_LOAD);			break;
		default: ;
		}
	}
	
	public final void loading(){
		switch(getUIDataState()){
		case STATE_CREATE: 	setUIDataState(STATE_LOADING);			break;
		case STATE_LOAD: 													break;
		case STATE_LOADING: 												break;
		case STATE_MODIFY:   	 											break;
		case STATE_IGNORE: 												break;
		case STATE_DELETE: 												break;
		case STATE_SAVING: 													break;
		default: ;
		}
	}
	
	public final void saving(){
		switch(getUIDataState()){
		// Only CREATE or MODIFY objects enter SAVING; an unchanged LOAD object stays as it is.
		case STATE_CREATE: 	setUIDataState(STATE_SAVING);			break;
		case STATE_LOAD: 												break;
		case STATE_LOADING: 											break;
		case STATE_MODIFY:   	setUIDataState(STATE_SAVING);			break;
		case STATE_IGNORE: 											break;
		case STATE_DELETE: 											break;
		case STATE_SAVING: 											break;
		default: ;
		}
	}
	
	@Deprecated
	public final void forceSetUIDataState(short state){
		setUIDataState(state);
	}
}
