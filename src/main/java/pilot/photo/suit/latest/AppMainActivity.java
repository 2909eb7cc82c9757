/*
 * Supplies the three class hooks of the base MainActivity with this package's App-prefixed
 * subclasses, so each returned class is the app's own activity.
 */
package pilot.photo.suit.latest;

import com.fendazo.latest.MainActivity;

public class AppMainActivity extends MainActivity {
    @Override
    protected Class<?> getTextSmiley() {
        return AppTextSmilelyActivity.class;
    }

    @Override
    protected Class<?> getMyCreation() {
        return AppImageMyCreationActivity.class;
    }

    @Override
    protected Class<?> getSuitMaker() {
        return AppSuitMakerActvity.class;
    }
}
