/*
 * Checks that CategoryStore turns a JSON tree of face categories into a flat list. Entries with a
 * thumbnail become categories, while groups that only hold other entries add their names to the
 * ids of the categories inside them.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import mobi.evvaren.rage.models.Category;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryStoreTest {
  @Test
  public void parsesCategoriesAndNestedGroups() throws Exception {
    CategoryStore store = new CategoryStore();
    // Starts empty so the count reflects only what this parse adds.
    store.categories = new ArrayList();
    store.parseCategories("", new JSONObject("{"
        + "\"happy\":{\"thumbnail\":\"t.png\",\"faces\":[\"a.png\",\"b.png\"]},"
        + "\"animals\":{\"cats\":{\"thumbnail\":\"c.png\",\"faces\":[\"c1.png\"]},"
        + "\"more\":{\"dogs\":{\"thumbnail\":\"d.png\"}}}}"));

    assertTrue(store.loaded);
    // The three are happy, animals/cats and animals/more/dogs; the groups animals and more are not
    // counted as categories.
    assertEquals(3, store.categories.size());
    Category happy = find(store, "happy");
    assertEquals("t.png", happy.thumbnail);
    assertEquals(2, happy.getImages().size());
    assertEquals("a.png", happy.getImages().get(0).name);
    // A newly parsed face starts with frequency 0.
    assertEquals(0, happy.getImages().get(0).frequency);
    assertEquals(1, find(store, "animals/cats").getImages().size());
    // a group inside a group keeps the whole path
    assertEquals(0, find(store, "animals/more/dogs").getImages().size());
  }

  private static Category find(CategoryStore store, String id) {
    for (Object o : store.categories) {
      if (((Category) o).id.equals(id)) {
        return (Category) o;
      }
    }
    // Fails the test and names the id that was not found.
    throw new AssertionError("no category " + id);
  }
}
