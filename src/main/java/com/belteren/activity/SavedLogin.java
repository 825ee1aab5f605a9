/*
 * Opens the app-private userInfo preferences once per instance and reads the stored user name and
 * password from it. getPreferences hands out the same object, so callers can edit those keys
 * directly.
 */
package com.belteren.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the saved login from the private "userInfo" preferences. Both getters return an empty
 * string when the key is absent.
 */
public class SavedLogin {  
     private SharedPreferences preferences;  
          
     public SavedLogin(Context context){  
         // MODE_PRIVATE limits the file to this app.
         preferences=context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
     }  
          
     public SharedPreferences getPreferences(){  
         return preferences;  
     }  
       
     public String getUserName(){  
         return preferences.getString("USER_NAME", "");  
     }  
       
     public String getPassword(){  
         return preferences.getString("PASSWORD", "");  
     }  
}
