package app.editor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import h.h.c.m;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextLayerDataTest {

    @Test
    public void textLayerWithSettingsAndStyleRoundTrips() throws Exception {
        LayerSettings.Builder settings = LayerSettings.newBuilder();
        settings.j();
        settings.e.bitField0_ |= 0x1;
        settings.e.posX = 320.5f;
        settings.e.bitField0_ |= 0x20;
        settings.e.rotation = -45f;
        settings.e.bitField0_ |= 0x80;
        settings.e.alpha = 0.5f;
        settings.e.bitField0_ |= 0x100;
        settings.e.visible = false;
        LayerSettings.setName(settings.e, "text");

        TextShadow shadow = new TextShadow();
        shadow.bitField0_ = 0xf;
        shadow.color = 0x80ff0000;
        shadow.radius = 0.1f;
        shadow.dy = -0.05f;

        TextStyle.Builder style = TextStyle.newBuilder();
        style.j();
        TextStyle.setText(style.e, "Hello\nworld");
        style.e.bitField0_ |= 0x2;
        style.e.textColor = 0xff00ff00;
        style.e.bitField0_ |= 0x8;
        style.e.strokeRatio = 0.08f;
        style.e.bitField0_ |= 0x10;
        style.e.align = 2;
        style.e.shadows = m.v(style.e.shadows);
        m.addAll(java.util.Collections.singletonList(shadow), style.e.shadows);
        TextStyle.setFillType(style.e, FillType.BRUSH);

        TextLayerData.Builder layer = TextLayerData.newBuilder();
        layer.j();
        TextLayerData.addLayer(layer.e, settings);
        layer.j();
        TextLayerData.addTextStyle(layer.e, style);
        byte[] bytes = layer.h().toByteArray();

        TextLayerData data = m.x(TextLayerData.ADAPTER, bytes);
        LayerSettings readSettings = data.getSettings();
        assertEquals("text", readSettings.id);
        assertEquals(320.5f, readSettings.posX, 0f);
        assertEquals(0f, readSettings.posY, 0f);
        assertEquals(-45f, readSettings.rotation, 0f);
        assertEquals(1f, readSettings.scale, 0f);
        assertEquals(0.5f, readSettings.alpha, 0f);
        assertFalse(readSettings.visible);
        TextStyle readStyle = data.getStyle();
        assertTrue(readStyle.hasText());
        assertEquals("Hello\nworld", readStyle.text);
        assertEquals(0xff00ff00, readStyle.textColor);
        assertEquals(0, readStyle.strokeColor);
        assertEquals(0.08f, readStyle.strokeRatio, 0f);
        assertEquals(2, readStyle.align);
        assertEquals(1, readStyle.shadows.size());
        assertEquals(0x80ff0000, readStyle.shadows.get(0).color);
        assertEquals(-0.05f, readStyle.shadows.get(0).dy, 0f);
        assertTrue(readStyle.hasFillType());
        assertEquals(FillType.BRUSH.number, readStyle.fillType);
        assertEquals(bytes.length, data.toByteArray().length);
    }

    @Test
    public void fontListIsReadFromItsStream() throws Exception {
        FontList.Builder list = FontList.newBuilder();
        Font.Builder font = Font.newBuilder();
        font.j();
        Font.setName(font.e, "Serif bold");
        font.j();
        Font.setFamily(font.e, FontFamily.SERIF);
        list.j();
        FontList.addFont(list.e, font.h());
        Font.Builder download = Font.newBuilder();
        download.j();
        Font.setName(download.e, "Open Sans");
        download.e.bitField0_ |= 2;
        download.e.url = "http://localhost:8000/OpenSans.ttf";
        list.j();
        FontList.addFont(list.e, download.h());
        byte[] bytes = list.h().toByteArray();

        FontList read = m.w(FontList.DEFAULT_INSTANCE, new ByteArrayInputStream(bytes));
        assertEquals(2, read.fonts.size());
        assertEquals("Serif bold", read.fonts.get(0).name);
        assertFalse(read.fonts.get(0).hasUrl());
        assertEquals(FontFamily.SERIF, FontFamily.fromValue(read.fonts.get(0).category));
        assertEquals("Open Sans", read.fonts.get(1).name);
        assertTrue(read.fonts.get(1).hasUrl());
        assertEquals("http://localhost:8000/OpenSans.ttf", read.fonts.get(1).url);
        assertEquals(FontFamily.SANS_SERIF, FontFamily.fromValue(read.fonts.get(1).category));
    }
}
