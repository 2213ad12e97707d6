package app.picker;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.File;

import app.fileio.ComicFileUtils;

import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;

/**
 * Holds one fixed activity reference for its whole lifetime. It is also the legacy file picker's
 * selection listener: the chosen comic file is opened in the editor.
 */
public final class ActivityHolder implements DialogSelectionListener
{
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onSelectedFilePaths(String[] files)
    {
        if (files.length > 0)
        {
            try
            {
                activity.openComic(ComicFileUtils.loadModelFromUri(activity, Uri.fromFile(new File(files[0]))));
            }
            catch (IOException e)
            {
                Toast.makeText(activity, R.string.error_loading_file, Toast.LENGTH_LONG).show();
            }
        }
    }
}
