/*
 * Empty marker interface that AdController implements; it declares no methods.
 */
package splash.ads;

public interface AdLifecycle {

}
