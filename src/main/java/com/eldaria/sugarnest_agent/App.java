/*
 * Application object that owns lists shared across screens, chiefly the list of open activities
 * that screens add themselves to so exitApplication can finish them together.
 */
package com.eldaria.sugarnest_agent;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class App extends Application {
    private static App instance;

    public ArrayList<Activity> activities;
    public List<Map<String,Object>> typeList;
    public List<Map<String,Object>> AdList;
    @Override
    public void onCreate() {
        // Created before super.onCreate, so the list exists by the time any activity's onCreate
        // adds itself to it.
        activities = new ArrayList<>();
        super.onCreate();
        instance = this;
    }
    public static App getInstance(){
        // Normally returns the instance set in onCreate; if called earlier, it builds a plain App
        // whose activities list is still null.
        if(instance == null){instance = new App();}
        return instance;
    }
    /**
     * Finishes each activity but leaves the list itself unchanged.
     */
    public void exitApplication(List<Activity> mActivityList){
        for(Activity activity:mActivityList){
            activity.finish();
        }
    }

}
