/*
 * Runs TextLayerEditorFragment in a plain FragmentActivity whose layer stack comes from
 * LayerUpdater.instance. Typing into the input creates or edits the selected text layer, OK
 * deselects it and clears the input, and clear deletes it. The typeface and colour buttons open
 * dialogs whose picks restyle the selected layer. A new layer copies the look of the last one.
 * Recreation and stop/start must keep the selection and the last layer's look, and picks must
 * reach only the current layer. Each UI action is followed by idling the main looper so posted
 * work runs before the assertions.
 */
package app.text.layer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import app.res.R;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import font.download.FontDownloader;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The text tab hosted in a plain fragment activity, on the stack LayerUpdater hands out. */
@RunWith(RobolectricTestRunner.class)
public class TextLayerEditorFragmentTest {
    /**
     * A fresh 640x480 stack per test, shared with the fragment through LayerUpdater.
     */
    private final LayerStack stack = new LayerStack(640, 480);
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        // The stack is installed before the fragment is added, so the fragment works on this
        // stack.
        LayerUpdater.instance.setLayerStack(stack);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentTransaction transaction = controller.get().getSupportFragmentManager().beginTransaction();
        // OP_REPLACE puts the fragment in the content view under the tag "text", which tab() uses
        // to find it.
        transaction.doAddOp(android.R.id.content, new TextLayerEditorFragment(), "text", FragmentTransaction.OP_REPLACE);
        transaction.commit();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextLayerEditorFragment tab() {
        // Looked up by tag on every call rather than held, because recreation replaces the
        // fragment instance.
        return (TextLayerEditorFragment) controller.get().getSupportFragmentManager().findFragmentByTag("text");
    }

    private void type(String text) {
        tab().inputView.setText(text);
        idle();
    }

    /** buttonsLayout: noSelectedLayerView, then typeface, text colour, border colour. */
    private View button(int index) {
        return tab().buttonsLayout.getChildAt(index);
    }

    /** Taps the typeface button: the font picker's list. */
    private ListView openFontPicker() {
        button(1).performClick();
        idle();
        // The picker is the most recently shown dialog; its list has one row per known font.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void typingEditsTheLayerClearingDeletesItOkDeselects() {
        // Button 0 starts hidden; it appears only after OK deselects, as checked below.
        assertEquals(View.GONE, button(0).getVisibility());
        type("Hi");
        TextLayer layer = (TextLayer) stack.layers.get(0);
        // Typing into an empty tab creates the first layer, selectable and removable.
        assertTrue(layer.selectable && layer.removable);
        assertEquals(View.VISIBLE, button(1).getVisibility());
        assertEquals(View.GONE, button(0).getVisibility());

        // Further typing edits the same layer rather than adding one, and the newline splits its
        // text into two lines.
        type("Hello\nthere");
        assertEquals(1, stack.layers.size());
        assertEquals(2, layer.lines.length);

        controller.get().findViewById(R.id.okButton).performClick();
        idle();
        assertNull(tab().layerView.getSelectedLayer());
        assertEquals("", tab().inputView.getText().toString());
        assertEquals(View.VISIBLE, button(0).getVisibility());
        // With no selection, the border colour button is hidden.
        assertEquals(View.GONE, button(3).getVisibility());

        // With the look of the last layer: a copy, centred since that one sits at the same place.
        layer.setTextColor(0xFF00FF00);
        layer.setRotation(30);
        type("Two");
        TextLayer copy = (TextLayer) stack.layers.get(1);
        assertEquals(0xFF00FF00, copy.getTextColor());
        // The copy takes the text colour but not the rotation.
        assertEquals(0f, copy.rotation, 0f);

        // Clear deletes the selected layer, "Two", leaving only the first.
        controller.get().findViewById(R.id.clearTextButton).performClick();
        idle();
        assertEquals(1, stack.layers.size());
        assertNull(tab().layerView.getSelectedLayer());
    }

    @Test
    public void typefaceButtonPicksTheLayersFont() {
        type("Hi");
        TextLayer layer = (TextLayer) stack.layers.get(0);
        ListView list = openFontPicker();
        assertEquals(FontDownloader.getInstance().fonts.size(), list.getAdapter().getCount());
        assertTrue(list.getAdapter().getCount() > 5);
        // Row 2 is Serif; a null view still picks it.
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals("Serif", layer.font.name);
        assertSame(FontDownloader.getInstance().typefaces.get("Serif"), layer.textPaint.getTypeface());
        // A pick closes the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        list = openFontPicker();
        // Reopened, the picker marks the layer's current font row (2) with a coloured background
        // and leaves the other rows transparent (0).
        assertEquals(0xff80cbc4, ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
    }

    /**
     * Finds the swatch by its hex content description in the latest dialog and taps it.
     */
    private void pickColour(int button, String colour) {
        button(button).performClick();
        idle();
        ArrayList<View> swatches = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, colour, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        idle();
    }

    @Test
    public void colourButtonsRecolourTheLayer() {
        type("Hi");
        TextLayer layer = (TextLayer) stack.layers.get(0);
        // The picked colour must respect the layer's alpha of 0.5: 0.5 × 255 = 127.5, which comes
        // out as paint alpha 127.
        layer.alpha = 0.5f;
        pickColour(2, "#F44336");
        // The mask compares only the RGB part.
        assertEquals(0xF44336, layer.getTextColor() & 0xFFFFFF);
        assertEquals(127, layer.textPaint.getAlpha());
        pickColour(3, "#2196F3");
        // Button 3 sets the stroke (border) colour, not the text colour.
        assertEquals(0x2196F3, layer.getStrokeColor() & 0xFFFFFF);
    }

    @Test
    public void aPickAfterStopAndStartReachesOnlyTheCurrentLayer() {
        type("A");
        TextLayer first = (TextLayer) stack.layers.get(0);
        int firstColour = first.getTextColor();
        controller.get().findViewById(R.id.okButton).performClick();
        // Stop, restart and recreation make new fragment and dialog instances; picks made
        // afterwards must reach layer B only.
        controller.pause().stop().restart().resume();
        controller.recreate();
        idle();
        type("B");
        pickColour(2, "#F44336");
        openFontPicker().performItemClick(null, 2, 2);
        idle();
        TextLayer second = (TextLayer) stack.layers.get(1);
        assertEquals(0xF44336, second.getTextColor() & 0xFFFFFF);
        assertEquals("Serif", second.font.name);
        assertEquals(firstColour, first.getTextColor());
        // The first layer may have no font object, so a null font counts as not Serif.
        assertNotEquals("Serif", first.font == null ? null : first.font.name);
    }

    @Test
    public void selectionAndLastLayersLookSurviveRecreation() {
        type("Hi");
        TextLayer layer = (TextLayer) stack.layers.get(0);
        openFontPicker().performItemClick(null, 2, 2);
        layer.setTextColor(0xFF123456);
        // Recreation keeps the selected layer and the input text.
        controller.recreate();
        idle();
        assertSame(layer, tab().layerView.getSelectedLayer());
        assertEquals("Hi", tab().inputView.getText().toString());

        controller.get().findViewById(R.id.okButton).performClick();
        // After OK and another recreation nothing is selected, but the fragment's selectedLayer
        // still holds a copy of the last layer's text, colour and font, with the same cached Serif
        // typeface.
        controller.recreate();
        idle();
        TextLayer template = tab().selectedLayer;
        assertNotSame(layer, template);
        assertEquals("Hi", template.text);
        assertEquals(0xFF123456, template.getTextColor());
        assertEquals("Serif", template.font.name);
        assertSame(FontDownloader.getInstance().typefaces.get("Serif"), template.textPaint.getTypeface());
        assertNull(tab().layerView.getSelectedLayer());
    }
}
