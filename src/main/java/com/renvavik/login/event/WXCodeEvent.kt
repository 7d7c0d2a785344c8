/*
 * Holds one immutable code string as an event payload, with no behavior.
 */
package com.renvavik.login.event

class WXCodeEvent (val code:String){

}
