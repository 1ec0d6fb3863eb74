/*
 * Application subclass that enables multidex when the context is attached and passes the
 * application to the ad manager on create and on terminate.
 */
package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.calnorex.AdManager;

public class GameApplication extends Application {

	@Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
		// Runs after the super call because multidex setup needs the base context.
		MultiDex.install(this);
    }

    @Override
    public void onCreate(){
		super.onCreate();
		AdManager.getInstance().initApplication(this);
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
		AdManager.getInstance().startApp(this);
    }
}
