/*
 * Static initializer that sets mainDelayMode to 0 and then reads the main-delay system property,
 * treating a SecurityException as an unset property.
 */
package app.coroutines;

import handler.HandlerDispatcher;
import platform.MainDispatcherHolder;
import platform.SystemProps;
import scheduling.DefaultPool;

public abstract class MainDispatcherLoader {
  static {
    mainDelayMode = 0;
    int systemValue = SystemProps.INIT_MARKER;

    String property = null;
    try {
      property = System.getProperty("kotlinx.coroutines.main.delay");
    } catch (SecurityException e) {}
    // the main dispatcher is only looked at when the property opts in
    if ((property != null ? !Boolean.parseBoolean(property) : true)) {
      FallbackExecutor dispatcher = FallbackExecutor.INSTANCE;
    } else {
      DefaultPool mainDispatcherImpl = Dispatchers.defaultDispatcher;
      MainDispatcherBase dispatcher = MainDispatcherHolder.dispatcher;
      HandlerDispatcher delegate = ((HandlerDispatcher) dispatcher).companionDispatcher;
      if (!(dispatcher instanceof DelaySupport)) {
        FallbackExecutor fallback = FallbackExecutor.INSTANCE;
      } else {
        DelaySupport specializedDispatcher = (DelaySupport) dispatcher;
      }
    }
  }


  public static final int mainDelayMode;


}
