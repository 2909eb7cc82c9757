/*
 * Points the base activity's getTextSmiley hook at this app's AppTextSmilelyActivity subclass.
 */
package pilot.photo.suit.latest;

import com.fendazo.latest.SuitMakerActvity;

public class AppSuitMakerActvity extends SuitMakerActvity {
    @Override
    protected Class<?> getTextSmiley() {
        return AppTextSmilelyActivity.class;
    }
}
