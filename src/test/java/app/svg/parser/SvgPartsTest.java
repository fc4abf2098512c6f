package app.svg.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Picture;

import com.caverock.androidsvg.PreserveAspectRatio;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SvgPartsTest {

    @Test
    public void canvasReflectionSavesTheMatrixAndAttributesRenderAsOptions() throws Exception {
        Canvas canvas = new Canvas();
        CanvasReflection.saveMethod.invoke(canvas, CanvasReflection.MATRIX_SAVE_FLAG);
        assertEquals(2, canvas.getSaveCount());

        SvgAttributes attributes = new SvgAttributes();
        assertFalse(attributes.hasEntries());
        attributes.styleInfo = new CssParser.RuleSet();
        attributes.styleInfo.rules.add("rect { fill: red }");
        attributes.metadata = new Metadata(PreserveAspectRatio.STRETCH);
        attributes.name = "r";
        attributes.fill = new SvgDocument.Box(0, 0, 10, 5);
        SvgAttributes copy = new SvgAttributes(attributes);
        assertTrue(copy.hasEntries());
        assertSame(attributes.fill, copy.fill);
        assertNull(copy.name);

        SvgDocument svg = new SvgParser().parse(new ByteArrayInputStream(
                "<svg xmlns='http://www.w3.org/2000/svg'><rect id='r' width='4' height='4'/></svg>".getBytes()), false);
        Picture picture = svg.renderToPicture(30, 20, attributes);
        assertEquals(30, picture.getWidth());
        assertEquals(20, picture.getHeight());
    }
}
