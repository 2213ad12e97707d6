// Moved verbatim from src/main/java/app/crash/BackgroundTask.java run(): kinds 0-2 are ACRA and emoji2 library code merged into the app's class.
            case 0:
                // Adds the user's comment and e-mail to the stored report, then hands the report file on
                ReportDialogHelper helper = (ReportDialogHelper) this.target;

                Checks.checkNotNull(helper, "this$0");
                /**
                 * The file is read before the try, so it can still be processed after a failed
                 * write.
                 */
                File reportFile = (File) helper.reportFile;

                try {
                    // loading and writing the report may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    ReportField reportField = ReportField.USER_COMMENT;

                    final ReportData loadedReport = (ReportData) ((LazyValue) helper.reportData).getValue();
                    final ReportData report = loadedReport;

                    String userComment = (String) this.data;
                    // A null comment or email is stored as an empty string, so both fields are
                    // always present.
                    final String comment = userComment == null ? "" : userComment;
                    report.put(reportField, comment);

                    ReportField reportField2 = ReportField.USER_EMAIL;

                    String userMaybeEmail = (String) this.extra;
                    final String maybeEmail = userMaybeEmail == null ? "" : userMaybeEmail;
                    report.put(reportField2, maybeEmail);

                    Checks.checkNotNull(reportFile, "file");
                    String content;
                    try {
                        // A JSONException is rethrown as it is, and any other formatting error is
                        // wrapped into one, so a single catch handles them all.
                        content = StringFormat.JSON.toFormattedString(report, EmptyItems.INSTANCE, "", "", false);
                    } catch (JSONException formatError) {
                        throw formatError;
                    } catch (Exception formatError) {
                        throw new JSONException(formatError.getMessage());
                    }
                    Helpers.writeText(reportFile, content);

                } catch (IOException ioError) {
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    // Failures are only logged. The file is still handed on below with whatever it
                    // already held.
                    Helpers.logWarning("User comment not added: ", ioError);

                } catch (JSONException jsonError) {
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    Helpers.logWarning("User comment not added: ", jsonError);

                }

                /**
                 * The report file is passed to processReportFile whether or not the comment was
                 * written.
                 */
                StickerHolder imageFile = new StickerHolder((Context) helper.context, (ReporterConfig) helper.config);
                imageFile.processReportFile(reportFile);
                return;
            case 1:
                // Sends the reports passed in the intent's extras, then stops the service
                int senderServiceField = LegacySenderService.m;
                LegacySenderService service = (LegacySenderService) this.target;
                Checks.checkNotNull(service, "this$0");

                Intent intent = (Intent) this.extra;
                Checks.checkNotNull(intent, "$intent");

                ReporterConfig config = (ReporterConfig) this.data;
                ReportSenderTask senderTask = new ReportSenderTask(service, config, 6);

                /**
                 * With no extras, an empty Bundle is used, so sendReports always gets a bundle.
                 */
                Bundle extras = (Bundle) intent.getExtras();
                Bundle bundle = extras;

                if (extras == null) {
                    bundle = new Bundle();
                }
                senderTask.sendReports(bundle, false);
                /**
                 * The service stops itself once sendReports returns.
                 */
                service.stopSelf();
                return;

            case 2:
                EmojiLoader emojiLoader = (EmojiLoader) this.target;
                DimensionUtil executorEmojiCompatInitializationListener = (DimensionUtil) this.data;

                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;

                emojiLoader.getClass();
                try {

                    androidx.emoji2.text.g emojiConfig = ConfigFactory.createEmojiConfig(emojiLoader.context);

                    // A missing config throws into the catch below, which reports the failure and
                    // shuts the executor down.
                    if (emojiConfig == null)
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");

                    androidx.emoji2.text.j_2 metadataLoader = (androidx.emoji2.text.j_2) emojiConfig.b;
                    // emojiConfig.b must be a q_2. Any other type throws ClassCastException, which
                    // the Throwable catch reports as a failure.
                    androidx.emoji2.text.q_2 fontLoader = (androidx.emoji2.text.q_2) metadataLoader;
                    synchronized (fontLoader.p) {
                        // The executor is stored under lock p before b is called, with the
                        // listener and executor wrapped in an l_2.
                        fontLoader.r = executor;
                    }
                    ((androidx.emoji2.text.j_2) emojiConfig.b).b(new l_2(executorEmojiCompatInitializationListener, executor));

                } catch (Throwable throwable) {
                    executorEmojiCompatInitializationListener.onFailed(throwable);
                    executor.shutdown();
                }
                    return;

