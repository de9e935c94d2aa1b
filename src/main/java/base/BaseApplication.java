/*
 * Application subclass that overrides nothing and keeps every default.
 */
package base;

import android.app.Application;

public class BaseApplication extends Application {
}
