/*
 * Has no methods; WebPayChannel casts it to PayStatusHandler before use.
 */
package pay.channel;

public interface PayStatusCallback {

}
