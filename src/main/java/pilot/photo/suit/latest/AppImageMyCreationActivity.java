/*
 * Fills the base activity's getTextSmiley hook with this app's AppTextSmilelyActivity subclass.
 */
package pilot.photo.suit.latest;

import com.fendazo.latest.ImageMyCreationActivity;

public class AppImageMyCreationActivity extends ImageMyCreationActivity {

    @Override
    protected Class<?> getTextSmiley() {
        return AppTextSmilelyActivity.class;
    }
}
