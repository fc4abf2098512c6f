/*
 * Checks the layers EmojiFragment adds to a LayerStack shared through LayerUpdater: which emoji
 * find a file and become layers, and what the picker's second child removes.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;

import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The emoji tab hosted in a plain fragment activity; its picker is the emoji library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmojiFragmentTest {
    private final LayerStack stack = new LayerStack(640, 480);
    private ActivityController<FragmentActivity> controller;
    private EmojiFragment tab;
    private ViewGroup picker;

    @Before
    public void setUp() {
        // LayerUpdater.instance is shared, so pointing it at this stack is what lets names() see
        // the fragment's layers.
        LayerUpdater.instance.setLayerStack(stack);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab = new EmojiFragment();
        FragmentTransaction transaction = controller.get().getSupportFragmentManager().beginTransaction();
        transaction.doAddOp(android.R.id.content, tab, null, FragmentTransaction.OP_REPLACE);
        transaction.commit();
        // commit is asynchronous; idling the main looper runs it so the fragment's views exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        picker = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.frame)).getChildAt(0);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void tap(String emoji) {
        GridView grid = (GridView) picker.getChildAt(0);
        Adapter items = grid.getAdapter();
        // Clicks each item whose emoji matches, by position, with no item view.
        for (int i = 0; i < items.getCount(); i++) {
            if (((Emojicon) items.getItem(i)).emoji.equals(emoji)) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (LayerStack.Layer layer : stack.layers) {
            names.add(layer.getName());
        }
        return names;
    }

    @Test
    public void pairsAndRemappedCodePointsFindTheirFilesOthersAreSkipped() {
        // Covers both entry points, a grid tap and a direct onEmojiconClicked call; layer names
        // are emoji_ plus the emoji text, in the order added, and the last emoji, having no file,
        // adds none.
        tap("\uD83C\uDDFA\uD83C\uDDF8");                     // emoji_1f1fa-1f1f8.svg
        tab.onEmojiconClicked(new Emojicon("\u2764\uFE0F")); // no pair file: emoji_2764.svg
        tab.onEmojiconClicked(new Emojicon("\uE24E"));       // emoji_a9.svg
        tab.onEmojiconClicked(new Emojicon("\uE24F"));       // emoji_ae.svg
        tab.onEmojiconClicked(new Emojicon("\uD83C\uDF55")); // no file: skipped
        assertEquals(List.of("emoji_\uD83C\uDDFA\uD83C\uDDF8", "emoji_\u2764\uFE0F", "emoji_\uE24E", "emoji_\uE24F"),
                names());
    }

    @Test
    public void backspaceRemovesTheNewestEmojiOnly() {
        tap("\u2b50");
        tap("\uD83C\uDF32");
        stack.layers.add(new TextLayer("text"));
        // The layers are the first emoji, the second and then text; one click removes the second
        // emoji even though the text layer is newer.
        picker.getChildAt(1).performClick();
        assertEquals(List.of("emoji_\u2b50", "text"), names());
        picker.getChildAt(1).performClick();
        // The second click removes the first emoji; the third finds none and leaves the text layer
        // alone.
        picker.getChildAt(1).performClick();
        assertEquals(List.of("text"), names());
    }
}
