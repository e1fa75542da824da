/*
 * Holds the routes matched by a keyword. Each item carries names, an opposite-direction name and
 * information, and an id.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class RouteNameByKeyWordEntity extends BaseJsonEntity {
	
	public String city;
    public String keyword;  
    public Routes routes;
    
    // 线
    public static class Routes extends BaseJsonEntity {
    	public String count;  
        public String dn; 
        public String pn; 
        public String time; 
        public List<Item> item; 
        
        public static class Item extends BaseJsonEntity{
        	public String information;  
            public String name;  
            public String oppositeName;  
            public String oppositeInformation;  
            public String pinyinName;  
            public String id;  
            public String commonName;
        }
    }

	@Override
	public boolean isNullEntity() {
		// Emptiness is decided by the count string rather than the item list. count must parse as
		// an integer, and "0" means empty even if items are present.
		if(routes == null || Integer.parseInt(routes.count) == 0){
			return true;
		}
		return false;
	}
}
