// Stand-in for the protection shell Application that GameApplication extends: a plain
// Application; the shell's own unpacking is not rebuilt.
package gameKillerApp;

import android.app.Application;

public class com_2 extends Application {
    public com_2(int mode) {
        super();
    }
}
