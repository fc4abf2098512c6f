/*
 * Paints a diagonal tile once into a bitmap in the constructor, then fills whatever bounds the
 * drawable gets with that tile repeated in both directions, so draw itself draws no lines.
 */
package app.drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import util.Units;

/** this class implements a 45° hatch fill pattern using a repeating bitmap shader
 */
public class HatchDrawable extends Drawable {

	public Paint paint;
	
	public HatchDrawable(int bg, int fg) {
		// The tile side is 4 dp in pixels and the stroke is a fifth of it; for example, a 10 px
		// tile gives 2 px lines.
		int pw = Units.dpToPx(4);
		
		Bitmap tile = Bitmap.createBitmap(pw, pw, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tile);
		Paint p = new Paint();
		p.setColor(fg);
		p.setStrokeWidth(pw/5f);
		
		canvas.drawColor(bg);
		canvas.drawLine(0,pw,pw,0,p);
		// The two extra diagonals pass through the opposite corners and fill in the stroke halves
		// cut off at the tile edges, so the lines join up when tiles repeat.
		canvas.drawLine(-pw,pw,pw,-pw,p);
		canvas.drawLine(0,2*pw,2*pw,0,p);
		
		paint = new Paint();
		paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		
		
	}
	
	@Override
	public void draw(Canvas canvas) {	
		canvas.drawRect(getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha) {
		// not supported
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// not supported
	}

	@Override
	public int getOpacity() {
		// Reported as opaque since drawColor(bg) covers every tile pixel before the lines are
		// drawn.
		return PixelFormat.OPAQUE;
	}

}
