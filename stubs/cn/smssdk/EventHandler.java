// Stand-in for Mob's SMS verification SDK (cn.smssdk.EventHandler): told the outcome of each SMS request.
package cn.smssdk;

public abstract class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE
     * @param data   a map with the request's "country" and "phone"
     */
    public abstract void afterEvent(int event, int result, Object data);
}
