package com.gartetor.superlibhubei;

import com.gartetor.WebInterfaces;

/** This library's own addresses on the portal. */
public class WebInterfacesZS {
	/** The splash images: {"result":1,"list":["http://…/a.jpg",…]}. */
	public static final String SPLASH = "http://" + WebInterfaces.DOMAIN + "/splash/list";
}
