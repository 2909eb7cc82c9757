/*
 * Returns AppMainActivity from the getHome hook, this app's subclass of MainActivity.
 */
package pilot.photo.suit.latest;

import com.fendazo.latest.TextSmilelyActivity;

public class AppTextSmilelyActivity extends TextSmilelyActivity {


    @Override
    protected Class<?> getHome() {
        return AppMainActivity.class;
    }
}
