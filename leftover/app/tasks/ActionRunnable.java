// Moved verbatim from src/main/java/app/tasks/ActionRunnable.java run(): kinds 0-2, 13 and the default are androidx.core, ACRA, a library executor, androidx.profileinstaller and datatransport code merged into the app's class.
            case 0: {
                // Kind 0 hands the loaded Typeface straight to the callback on the current thread.
                FontLoadCallback callback = (FontLoadCallback) target;
                callback.onFontLoaded((Typeface) payload);
                return;
            }
            case 1: {
                CallbackHolder holder = (CallbackHolder) target;
                String text = (String) payload;
                Context ctx = (Context) holder.context;
                try {
                    // Kind 1 shows the payload text as a long toast; a RuntimeException from
                    // creating or showing it is only logged and does not propagate.
                    Toast.makeText(ctx, text, 1).show();
                } catch (RuntimeException ex) {
                    ErrorReporter reporter = CrashReporting.errorReporter;
                    CrashLog.warn("Could not send crash Toast", ex);
                }
                return;
            }
            case 2: {
                QueuedExecutor posterManager = (QueuedExecutor) target;
                Runnable cb = (Runnable) payload;
                posterManager.getClass();
                try {
                    // The finally block lets the executor move on to its next task even when this
                    // one throws.
                    cb.run();
                } finally {
                    posterManager.runNext();
                }
                return;
            }
            case 13: {
                ((ProfileInstallerInitializer) target).getClass();
                final int SLEEP_BEFORE_RETRY_MS = 5 * 1000;
                final Handler mainHandler;
                // On API 28 and up the main-thread handler comes from AsyncHandlers; older
                // versions get a plain Handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    mainHandler = AsyncHandlers.create(Looper.getMainLooper());
                } else {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                int maxJitterDelayMillis = Math.max(1000, 1);
                // Post the task after a fixed base delay plus a random jitter.
                int delayMillis = new Random().nextInt(maxJitterDelayMillis);
                // The random part is 0 to 999 ms, so the task runs 5000 to 5999 ms after posting.
                mainHandler.postDelayed(new ContextTask((Context) payload, 1), delayMillis + SLEEP_BEFORE_RETRY_MS);
                return;
            }
            default: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) payload;
                // Passing false tells the scheduler that the finished job needs no rescheduling.
                service.jobFinished(params, false);
            }
