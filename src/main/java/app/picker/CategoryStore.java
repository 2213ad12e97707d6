/*
 * Holds the sticker categories parsed from nested JSON and sorts them, along with their images, by
 * usage counts read from shared preferences. The list is then written to file with Java
 * serialization. categories must be non-null before parsing, and file must be set before save,
 * because FileOutputStream throws on a null file.
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.fileio.ComicFileUtils;
import app.sorting.ItemComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryStore implements Serializable {
  public File file;
  public ArrayList categories;
  public static CategoryStore instance;
  /**
   * Set at the end of every parseCategories call, nested ones included, so a JSONException that
   * ends the first call leaves it false.
   */
  public boolean loaded = false;

  /**
   * Objects with a "thumbnail" key become categories; any other object is a group whose children
   * get the group's path plus "/" as root. categories must be non-null first. Each face starts with
   * frequency 0.
   */
  public void parseCategories(String root, JSONObject data) throws JSONException {
    // For example, root "" with {"memes": {"happy": {"thumbnail": "t.png", "faces": ["a", "b"]}}}
    // yields one Category with id "memes/happy" and two images.
    final Iterator<String> rootKeys = data.keys();

    while (rootKeys.hasNext()) {
      final String key = rootKeys.next();
      // A value that is not a JSON object throws here and ends the whole parse, leaving the
      // categories added so far in the list.
      final JSONObject item = data.getJSONObject(key);

      if (item.has("thumbnail")) {
        final ArrayList<Image> images = new ArrayList<>();

        if (item.has("faces")) {
          final JSONArray faces = item.getJSONArray("faces");

          for (int i = 0; i < faces.length(); i++) {
            images.add(new Image(faces.getString(i), 0));
          }
        }

        final Category category = new Category(root + key, item.getString("thumbnail"), images);
        categories.add(category);
      } else {
        // Objects without a thumbnail are groups; their children are parsed with the group path as prefix.
        parseCategories(root + key + "/", item);
      }
    }

    loaded = true;
  }

  public void applyImageFrequencies(FragmentActivity activity) {
    // Counts are stored under "image/" + category id + image name, with no separator before the
    // name: category "memes/happy" and image "a" give "image/memes/happya". A non-Integer value
    // makes the cast throw; the exception is printed, and only the entries read before it are
    // kept. A null activity or null preferences leave stats empty, but sorting and saving still
    // run.
    final HashMap<String, Integer> stats = new HashMap<>();

    if (activity != null) {
      final SharedPreferences sharedPreferences = ComicFileUtils.getPreferences(activity);

      if (sharedPreferences != null) {
        try {
          String serialized = sharedPreferences.getString(
              "imageFreqs", new JSONObject().toString()
          );

          JSONObject object = new JSONObject(serialized);
          Iterator<String> iterator = object.keys();

          while (iterator.hasNext()) {
            String key = iterator.next();
            stats.put(key, (Integer) object.get(key));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    if (categories != null) {
      for (Object item : categories) {
        if (item != null) {
          Category category = (Category) item;
          ArrayList<Image> images = category.getImages();

          for (Image image : images) {
            String key = "image/" + category.id + image.name;
            Integer frequency = stats.get(key);

            // Images without a stored count keep their current frequency.
            if (frequency != null) {
              image.frequency = frequency;
            }
          }

          category.sortImages();
        }
      }

      // Categories are sorted with ItemComparator(1) after each category has sorted its own
      // images, and the result is saved at once; with null categories nothing is sorted or saved.
      Collections.sort(categories, new ItemComparator(1));
      save();
    }
  }

  /**
   * Overwrites the file with the serialized categories list only, not the store object. An
   * IOException is printed and otherwise ignored.
   */
  public void save() {
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file, false);
      ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
      out.writeObject(categories);
      out.close();
      fileOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
