// Moved verbatim from src/main/java/app/comic/EditorTouchListener.java (the default branch of onTouch: library DoubleTapHandler code).
            default:
                textinput.DoubleTapHandler tabProbe = (textinput.DoubleTapHandler) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Update our touch timer status.
                    long elapsedTime = System.currentTimeMillis() - tabProbe.lastTapTime;
                    // A gap over 300 ms, or a negative one when the clock moves back, is a fresh
                    // tap. For example, ups at 1000 and 1200 ms give 200, so the second onTap sees
                    // doubleTap still true.
                    boolean isTouch = elapsedTime < 0 || elapsedTime > 300L;
                    if (isTouch) {
                        tabProbe.doubleTap = false;
                    }
                    tabProbe.onTap();
                    // Record our touch event and start
                    // our timer when we are fired up.
                    tabProbe.doubleTap = true;
                    tabProbe.lastTapTime = System.currentTimeMillis();
                }
                break;
