/*
 * The states of the thought widget, each with the string resource that its button shows.
 */
package unnamed;

import fr.veldenex.life_os_app.R;

public enum WidgetState {
    NOT_CONNECTED(R.string.thought_not_connected),
    IDLE(R.string.thought_idle),
    SENDING(R.string.thought_sending),
    SENT(R.string.thought_sent),
    RETRY(R.string.thought_retry);

    public final int labelRes;

    WidgetState(int labelRes) {
        this.labelRes = labelRes;
    }
}
