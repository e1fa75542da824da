/*
 * Builds and draws an OpenGL ES 1.x overlay of textured quads, one arrow, one label and one shadow
 * per heading, and hit-tests the arrows from screen coordinates. setGl must come before setData,
 * because every texture upload goes through the stored GL10. setData frees the old textures,
 * spreads nearly equal angles apart, rotates the base quads and uploads label, shadow and
 * direction textures. Each frame, draw translates those stored quads by a camera offset and
 * records the arrow positions in transformedVertices, which findArrowAt reads. refreshTexture and
 * restoreTexture swap one arrow texture for a highlighted one, holding lock as releaseTextures
 * does.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 实景渲染中绘制方向箭头的类
 *
 */
public class ArrowOverlay {
	/**
	 * Background for direction glyph textures; setBaseBitmap sets it and normalBitmap to the same
	 * bitmap, and it must be set before setData.
	 */
	private Bitmap arrowBitmap;// 箭头渲染图
	private Bitmap normalBitmap;
	private Bitmap highlightBitmap;
	private GL10 gl;
	public String arrowsName = "PLArrows";

	/**
	 * Label strings, read as String; each entry gets one label texture and one shadow texture.
	 */
	private List labels;
	// 原始的角度
	private List rawAngles;
	// 方向角度
	private List angles;
	private short[] indices = new short[] { 
		0, 1, 2, 0, 
		2, 3, 0, 3, 4, 0, 4, 5, 0, 5, 6
	};

	private float minX = 9999999;
	private float maxX = -9999999;
	private float minY = 9999999;
	private float maxY = -9999999;
	private float minZ = 9999999;
	private float maxZ = -9999999;

	private final float epsilon = 0.05f;
	private final float lineWidth = 0.78f;
	private final float height = 3.8f;
	int scale = 1 << 16;
	float alpha = 1.0f;
	float colorR = 0.9529f;
	float colorG = 0.5921f;
	/**
	 * Monitor held while releaseTextures, refreshTexture and restoreTexture change the texture
	 * lists; draw and setData do not take it.
	 */
	protected byte[] lock = new byte[]{}; 
	float[] onesColors = new float[]{
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f,
			1.0f,1.0f,1.0f,1.0f
	};
	float[] zeroColors = new float[]{
			0.0f,0.0f,0.0f,0.0f,
			0.0f,0.0f,0.0f,0.0f,
			0.0f,0.0f,0.0f,0.0f,
	};
	float[] edgeColors = new float[]{
			1.0f,1.0f,1.0f,1e-09f,
			1.0f,1.0f,1.0f,1e-09f,
			1.0f,1.0f,1.0f,1e-09f,
			1.0f,1.0f,1.0f,1e-09f,
	};
	/**
	 * Rotation pivot offset: setData adds it to z before rotating and subtracts it afterwards, and
	 * draw adds yOffset to it to get the orbit radius.
	 */
	private double radius = 0.265F;
	private double yOffset = 0.0F;
	float[][] tipTexCoords = new float[][] {{ 1.0f, 1.0f,
		1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f }
	};
	/**
	 * One (u,v) pair per strip vertex, shared by the shadow, label and arrow passes in draw.
	 */
	float[][] texCoords = new float[][] {{ 0.0f, 1.0f,
		0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f }
	};
	/**
	 * Rotated arrow quads from setData, 12 floats each (4 xyz vertices), at the same index as
	 * their texture in arrowTextures.
	 */
	private List arrowVertices = new ArrayList();
	/**
	 * Arrow quads after draw's per-frame translation, rebuilt on every draw; findArrowAt hit-tests
	 * against the last frame drawn.
	 */
	private List transformedVertices = new ArrayList();
	private List indexBuffers = new ArrayList();
	private List vertexBuffers = new ArrayList();

	// 方向箭头纹理
	private List arrowTextures = new ArrayList();
	/**
	 * Arrow texture id that refreshTexture displaced, kept for restoreTexture; 0 means none is
	 * held.
	 */
	private int savedTextureId;
	private List labelTextures = new ArrayList();
	private List labelVertices = new ArrayList();
	private List shadowVertices = new ArrayList();
	private List shadowTextures = new ArrayList();
	/**
	 * Draws text over arrowBitmap on a 128x128 ARGB bitmap, choosing font size and baseline by
	 * text length.
	 */
	private Bitmap renderGlyphBitmap(String text) {
		int length = text.length();
		int xTrans = 40;
		int x = 44;
		int yTrans = 40;
		int y = 40;
		int textSize;
		if (length == 1) {
			textSize = 40;
			xTrans = 40;
			x = 44;
			yTrans = 40;
			y = 84;
		} else if (length == 2) {
			// Two characters: 20*1.7 gives size 34, x=(128-68)/2=30 and y=34+(128-34)/2=81,
			// centring the pair.
			textSize = (int) (20 * 1.7f);
			yTrans = 20;
			x = (128 - textSize * 2) / 2;
			y = textSize + (128 - textSize) / 2;
		} else {
			textSize = 20;
			yTrans = 50;
			xTrans = 50;
			x = 20;
			y = 40;
		}
		roundUpPowerOfTwo(xTrans);
		roundUpPowerOfTwo(yTrans);
		Bitmap bitmap = Bitmap.createBitmap(128,128,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(arrowBitmap, 0, 0, null);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
		paint.setColor(Color.BLACK);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		canvas.drawText(text, x, y, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Same layout as renderGlyphBitmap, but over highlightBitmap or normalBitmap; refreshTexture
	 * calls it with highlighted true.
	 */
	private Bitmap renderCompassBitmap(String text, boolean highlighted) {
		int length = text.length();
		int xTrans = 40;
		int x = 44;
		int yTrans = 40;
		int y = 40;
		int textSize;
		if (length == 1) {
			textSize = 40;
			xTrans = 40;
			x = 44;
			yTrans = 40;
			y = 84;
		} else if (length == 2) {
			textSize = (int) (20 * 1.7f);
			yTrans = 20;
			x = (128 - textSize * 2) / 2;
			y = textSize + (128 - textSize) / 2;
		} else {
			textSize = 20;
			yTrans = 50;
			xTrans = 50;
			x = 20;
			y = 40;
		}
		roundUpPowerOfTwo(xTrans);
		roundUpPowerOfTwo(yTrans);
		Bitmap bitmap = Bitmap.createBitmap(128,128,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if(highlighted){
			canvas.drawBitmap(highlightBitmap, 0, 0, null);
		}else{
			canvas.drawBitmap(normalBitmap, 0, 0, null);	
		}
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
		paint.setColor(Color.BLACK);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		canvas.drawText(text, x, y, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Maps a bearing in degrees to one of eight compass names. Only one 360 shift is applied, so
	 * -30 becomes 330 (northwest), while anything below -360 matches no branch and keeps the
	 * default north. Within 5 degrees of a cardinal direction the cardinal name wins: 87 gives
	 * east, 45 northeast, 357 north.
	 */
	private String directionName(double angle) {
		if (angle < 0) {
			angle += 360;
		} else if (angle > 360) {
			angle -= 360;
		}
		String str = "北";

		if (Math.abs(angle - 0.0) < 5) {
			str = "北";
		} else if (angle > 0 && angle < 85.1) {
			str = "东北";
		} else if (Math.abs(angle - 90) < 5) {
			str = "东";
		} else if (angle > 90 && angle < 175.1) {
			str = "东南";
		} else if (Math.abs(angle - 180) < 5) {
			str = "南";
		} else if (angle > 180 && angle < 265.1) {
			str = "西南";
		} else if (Math.abs(angle - 270) < 5) {
			str = "西";
		} else if (angle > 270 && angle < 355.1) {
			str = "西北";
		} else if (Math.abs(angle - 360) < 5) {
			str = "北";
		}

		return str;
	}

	/**
	 * Appends one glyph texture per angle to arrowTextures in list order; entries must be Double,
	 * and a null list adds nothing.
	 */
	private void createDirectionTextures(List angleList) {
		if (angleList == null) {
			return;
		}

		for (int i = 0; i < angleList.size(); i++) {
			Bitmap bitmap = renderGlyphBitmap(
					directionName(((Double) angleList.get(i)).doubleValue()));
			arrowTextures.add(
					Integer.valueOf(loadTexture(gl, bitmap)[0]));
		}
	}

	/**
	 * Renders text as a vertical column on a 64-pixel-wide bitmap. The layout is only 64 wide at
	 * size 64, so it wraps one glyph per line, and the height is the next power of two of
	 * lineHeight times character count. Null text becomes a single space.
	 */
	private Bitmap renderLabelBitmap(String text) {
		if(text==null){
			text = " ";
		}
		// Character count, used as the line count; it shadows the height field.
		int height = text.length();
		float texSize = 64;
		TextPaint textPaint = new TextPaint();
		Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(texSize);
		textPaint.setAlpha(234);
		textPaint.setAntiAlias(true);
		int dm = (int) textPaint.measureText("大",0, 1);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Line pitch from the font's top to its descent, plus 2 pixels of padding.
		int lineHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
		int hei = lineHeight * height;
		int textWidth = roundUpPowerOfTwo(((int) texSize));
		int textHeight = roundUpPowerOfTwo(hei);
		// Fraction of spare height per line, used as extra line spacing and capped at 0.2.
		// Example: lineHeight 70 and 3 characters give hei 210, textHeight 256 and 46/3/70≈0.219,
		// capped to 0.2. Empty text gives count 0, textHeight 2 and an infinite ratio, which the
		// cap also turns into 0.2.
		float density = (float) (textHeight - hei) / height / lineHeight;
		if(density>0.2f){
			density=0.2f;
		}
		
		Bitmap bitmap = Bitmap.createBitmap(textWidth,textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0, 255, 255, 255);
		float spacing = 1 + density;
		StaticLayout layout = new StaticLayout(text, textPaint,
				(int) texSize,
				Layout.Alignment.ALIGN_NORMAL,
				spacing,
				0.0f, true);
		// 文字下方剩余的高度，其中一部分（最多60）用作顶部偏移
		int freeHeight = (int) (textHeight - lineHeight * height * spacing);
		// Top offset is freeHeight plus 20% of it, the 20% capped at 60: freeHeight 100 gives 120,
		// freeHeight 400 gives 460.
		int yBase = (int) (freeHeight * 0.2f);
		yBase = (yBase>60?60:yBase) + freeHeight;
		// Centres the 64-wide layout horizontally: (64-64)/2 is 0 at the current sizes.
		canvas.translate((textWidth - (int) texSize)/2, yBase);
		layout.draw(canvas);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Rebuilds one native-order direct vertex buffer and one index buffer per entry of
	 * transformedVertices; both are rewound to position 0 after filling.
	 */
	private void createBuffers() {
		vertexBuffers.clear();
		indexBuffers.clear();
		// 创建Buffer对象
		for (int i = 0; i < transformedVertices.size(); i++) {
			ByteBuffer vertexByteBuffer = ByteBuffer
					.allocateDirect(((float[]) transformedVertices.get(i)).length * 4);
			vertexByteBuffer.order(ByteOrder.nativeOrder());
			FloatBuffer vertexBuffer = vertexByteBuffer.asFloatBuffer();

			ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
			indexByteBuffer.order(ByteOrder.nativeOrder());
			ShortBuffer indexBuffer = indexByteBuffer.asShortBuffer();

			vertexBuffer.put((float[]) transformedVertices.get(i));
			indexBuffer.put(indices);

			vertexBuffer.position(0);
			indexBuffer.position(0);

			this.vertexBuffers.add(vertexBuffer);
			this.indexBuffers.add(indexBuffer);
		}

	}
	/**
	 * Uploads one label texture per label, then one blank shadow texture per label. draw looks
	 * these up by vertex-set index, so texts needs at least as many entries as setData produces
	 * angles.
	 */
	private void createLabelTextures() {

		if (this.labels == null) {
			return;
		}
		int[] textureId;
		for (int i = 0; i < this.labels.size(); i++) {
			textureId = loadTexture(gl, renderLabelBitmap((String) this.labels.get(i)));
			this.labelTextures.add(Integer.valueOf(textureId[0]));
		}

		for (int i = 0; i < this.labels.size(); i++) {
			Bitmap bitmap = null;
			bitmap = createBlankBitmap();
			textureId = loadTexture(gl, bitmap);
			this.shadowTextures.add(Integer.valueOf(textureId[0]));
		}
	}
	// 是否是2的幂
	private boolean isPowerOfTwo(int x) {
		// x-1 clears the lowest set bit, so the AND is zero only for a single bit: 64 gives
		// 63&64=0 (true), 48 gives 47&48=32 (false).
		return (x != 0) && (((x - 1) & x) == 0);
	}

	// 将数值变为2的幂
	private int roundUpPowerOfTwo(int value) {
		if (!isPowerOfTwo(value)) {
			int pow = 0;
			do {
				pow++;
			} while (!(Math.pow(2, pow) >= value));
			value = (int) Math.pow(2, pow);
		}
		return value;
	}
	/**
	 * 32x32 bitmap filled with a near-white colour at alpha 89 of 255, uploaded as each shadow
	 * texture.
	 */
	private Bitmap createBlankBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(89, 245, 255, 250);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * 从屏幕坐标查找当前位置最近的箭头序号，-1表示无箭头
	 */
	public int findArrowAt(float x, float y, ViewportProjector proj) {
		int ret = -1;
		int minDis = 999999;
		int curDis = 999999;
		for (int i = 0; i < transformedVertices.size(); i ++) {
			float[] vertex = (float[])transformedVertices.get(i);

			float minX = 999999;
			float maxX = -99999;
			float minY = 999999;
			float maxY = -99999;
			boolean visible = false;
			for (int j = 0; j < vertex.length/3; j ++) {
				float[] pts = new float[8];
				pts[0] = vertex[j*3 + 0];
				pts[1] = vertex[j*3 + 1];
				pts[2] = vertex[j*3 + 2];
				pts[3] = 1f;

				// The homogeneous input sits at pts[0..3]; screen x, y and depth are read back
				// from pts[4..6].
				proj.project(pts, 0, pts, 4);

				float outX = pts[4];
				float outY = pts[5];
				float outDepth = pts[6];

				if (outDepth < 1f) {
					visible = true;
				} 

				if (outX < minX) minX = outX;
				if (outX > maxX) maxX = outX;
				if (outY < minY) minY = outY;
				if (outY > maxY) maxY = outY;
			}

			if (visible && x > minX && x < maxX && y > minY && y < maxY) {
				int centerX = (int)((minX + maxX)/2f);
				int centerY = (int)((minY + maxY)/2f);
				// The distance is truncated to int, and the strict comparison below keeps the
				// lower index on ties.
				curDis = (int)Math.sqrt((x-centerX)*(x-centerX) + (y-centerY)*(y-centerY));
				if (curDis < minDis) {
					minDis = curDis;
					ret = i;
				} 
			}
		}

		return ret;
	}

	/**
	 * 清除之前加载到显存中的纹理
	 */
	public void releaseTextures() {
		// Deletes every arrow, label, shadow and saved texture id and clears the rotated vertex
		// lists. glDeleteTextures needs the GL context current on the calling thread. With gl
		// unset it returns without clearing anything.
		synchronized (lock) {
			if (gl == null) {
				return;
			}
			// arrows
			arrowVertices.clear();
			labelVertices.clear();
			shadowVertices.clear();
			int[] id;
			for (int i = 0; i < this.arrowTextures.size(); i++) {
				id = new int[] { ((Integer) this.arrowTextures.get(i))
						.intValue() };
				gl.glDeleteTextures(1, id, 0);
			}
			arrowTextures.clear();

			// labels

			for (int j = 0; j < this.labelTextures.size(); j++) {
				id = new int[] { ((Integer) this.labelTextures.get(j))
						.intValue() };
				gl.glDeleteTextures(1, id, 0);
			}
			labelTextures.clear();
			for (int k = 0; k < this.shadowTextures.size(); k++) {
				id = new int[] { ((Integer) this.shadowTextures.get(k))
						.intValue() };
				gl.glDeleteTextures(1, id, 0);
			}
			shadowTextures.clear();
			if (savedTextureId != 0) {
				gl.glDeleteTextures(1, new int[] { savedTextureId }, 0);
				savedTextureId = 0;
			}
		}
	}

	/**
	 * 刷新指定索引的箭头、方向纹理
	 * @param index 箭头索引
	 */
	public void refreshTexture(int index){
		// 刷新指定索引的箭头、方向纹理
		if(index<arrowTextures.size()){
			// Replaces the arrow texture at index with a highlighted glyph for angles.get(index).
			// The index must be non-negative, and angles must hold that index as a Double.
			synchronized (lock) {
				int[] newTexId= {};
				int[] id = new int[1];
				Bitmap newBitmap = renderCompassBitmap(directionName(((Double) angles.get(index)).doubleValue()), true);
				newTexId = loadTexture(gl,newBitmap);
				id[0] = ((Integer) this.arrowTextures.get(index)).intValue() ;
				// The replaced id is kept rather than deleted so that restoreTexture can swap it
				// back. Only one id is kept, so a second refresh before restoring deletes and replaces it.
				if (savedTextureId != 0) {
					gl.glDeleteTextures(1, new int[] { savedTextureId }, 0);
				}
				savedTextureId = id[0];
				arrowTextures.remove(index);
				// Inserting at the same position keeps draw binding the new texture to the same
				// arrow quad.
				arrowTextures.add(index,newTexId[0]);
			}
		}
	}
	
	/**
	 * One bitmap serves as background for both direction glyphs and non-highlighted compass
	 * textures.
	 */
	public void setBaseBitmap(Bitmap bitmap){
		this.arrowBitmap = bitmap;
		this.normalBitmap = bitmap;
	}

	/**
	 * 设置箭头渲染数据，箭头的角度属于绝对角度，即正北向为0度，正东向为90度。
	 * 
	 * @param realAngles
	 *            箭头角度
	 * @param texts
	 *            标签文字
	 * @param directions
	 *            方向角度，用于生成方向纹理
	 * @param vertices
	 *            未使用
	 */
	public  void  setData(List realAngles, List texts, List directions,
			List vertices) {
		// Frees the previous GL textures first, so repeated calls do not leak ids.
		this.releaseTextures();
		this.rawAngles = realAngles;
		this.labels = texts;
		this.angles = directions;
		List tmpAngles = new ArrayList();
		tmpAngles.clear();
		// Index 0 keeps its angle. Each later angle is compared with the raw previous angle, and
		// the last with the first, to keep headings at least 10 degrees apart.
		if (realAngles.size() > 0) {
			tmpAngles.add((Double) realAngles.get(0));
		}
		double angleF = 0;
		double angleS = 0;
		double angleRaw = 0;
		for (int i = 1; i < realAngles.size(); i++) {
			angleF = 0;
			angleS = 0;
			angleRaw = 0;
			if (i < realAngles.size() - 1) {
				angleF = (Double) realAngles.get(i - 1);
				angleS = (Double) realAngles.get(i);
			} else if (i == realAngles.size() - 1) {
				angleF = (Double) realAngles.get(0);
				angleS = (Double) realAngles.get(i);
			}
			angleRaw = angleS - angleF;
			double tempAngle = (Double) realAngles.get(i);
			// A difference below 10, including any negative one, moves the angle to the reference
			// plus 10: F=30 and S=35 give 40, and F=100 and S=50 give 110.
			if (angleRaw < 10) {
				tempAngle = (Double) realAngles.get(i) + 10 - angleRaw;
			} else if (angleRaw > 350) {
				angleRaw = 360 - angleRaw;
				tempAngle = (Double) realAngles.get(i) - ((10 - angleRaw));
			}

			if (i > 0) {
				tmpAngles.add(tempAngle);
			}
		}

		transformedVertices.clear();
		arrowVertices.clear();
		shadowVertices.clear();
		labelVertices.clear();

		// Base quads all lie at y -0.4 as near/far pairs along negative z: the arrow spans x ±0.39
		// and z -1.55 to -5.35, the label x ±0.07 and z -0.65 to -2.35, and the shadow x ±0.07 and
		// z -0.26 to -9.99.
		for (int i = 0; i < tmpAngles.size(); ++i) {
			float[] arrowVertex = new float[] { -0.39f, -0.4f, -1.55f, 
					-0.39f, -0.4f, -5.3500004f, 0.39f,
					-0.4f, -1.55f, 0.39f, -0.4f,
					-5.3500004f };

			float[] labelVertex = new float[] { -0.07f, -0.4f, -0.65000004f, 
					-0.07f, -0.4f, -2.35f, 0.07f, 
					-0.4f, -0.65000004f, 0.07f, -0.4f, 
					-2.35f };

			float[] shadowVertex = new float[] { -0.07f, -0.4f, -0.26f, 
					-0.07f, -0.4f, -9.99f, 0.07f, 
					-0.4f, -0.26f, 0.07f, -0.4f, 
					-9.99f };

			double rotateAngle = (Double) tmpAngles.get(i);
			// One 360 shift only, so angles down to -360 end up in 0..360.
			if (rotateAngle < 0) {
				rotateAngle += 360;
			}
			// 按角度旋转箭头顶点
			for (int j = 0; j < arrowVertex.length / 3; j++) {

				int index = j * 3 + 2;
				// Shifting z by radius before rotating and back after rotating offsets the
				// rotation along z instead of applying it at the model origin.
				arrowVertex[index] = (float) (arrowVertex[index] + radius);
				double[] vertex = { (arrowVertex[j * 3 + 0]),
						(arrowVertex[j * 3 + 1]), (arrowVertex[j * 3 + 2]), 1 };

				vertex[0] = vertex[0];
				double[] v1r = VectorRotator.rotate(
						Math.toRadians(rotateAngle), vertex);
				arrowVertex[j * 3 + 0] = (float) v1r[0];
				arrowVertex[j * 3 + 1] = (float) v1r[1];
				arrowVertex[j * 3 + 2] = (float) v1r[2];
				index = j * 3 + 2;
				arrowVertex[index] = (float) (arrowVertex[index] - radius);
				index = j * 3 + 2;
				arrowVertex[index] = (float) (arrowVertex[index] - yOffset);

			}
			arrowVertices.add(arrowVertex);

			for (int j = 0; j < labelVertex.length / 3; j++) {

				// Label and shadow get the identical transform, so all three quads of one heading
				// stay aligned.
				int index = j * 3 + 2;
				labelVertex[index] = (float) (labelVertex[index] + radius);
				double[] vertex = { (labelVertex[j * 3 + 0]),
						(labelVertex[j * 3 + 1]), (labelVertex[j * 3 + 2]), 1 };

				vertex[0] = vertex[0];
				double[] v1r = VectorRotator.rotate(
						Math.toRadians(rotateAngle), vertex);
				labelVertex[j * 3 + 0] = (float) v1r[0];
				labelVertex[j * 3 + 1] = (float) v1r[1];
				labelVertex[j * 3 + 2] = (float) v1r[2];
				index = j * 3 + 2;
				labelVertex[index] = (float) (labelVertex[index] - radius);
				index = j * 3 + 2;
				labelVertex[index] = (float) (labelVertex[index] - yOffset);

			}
			labelVertices.add(labelVertex);

			// 影子
			for (int j = 0; j < shadowVertex.length / 3; j++) {

				int index = j * 3 + 2;
				shadowVertex[index] = (float) (shadowVertex[index] + radius);
				double[] vertex = { (shadowVertex[j * 3 + 0]),
						(shadowVertex[j * 3 + 1]), (shadowVertex[j * 3 + 2]), 1 };

				vertex[0] = vertex[0];

				double[] v1r = VectorRotator.rotate(
						Math.toRadians(rotateAngle), vertex);
				shadowVertex[j * 3 + 0] = (float) v1r[0];
				shadowVertex[j * 3 + 1] = (float) v1r[1];
				shadowVertex[j * 3 + 2] = (float) v1r[2];
				index = j * 3 + 2;
				shadowVertex[index] = (float) (shadowVertex[index] - radius);
				index = j * 3 + 2;
				shadowVertex[index] = (float) (shadowVertex[index] - yOffset);

			}
			shadowVertices.add(shadowVertex);

		}


		// Texture uploads need gl from setGl; without it, loadTexture yields id 0 for every entry.
		createBuffers();
		createLabelTextures();
		createDirectionTextures(directions);
	}

	/**
	 * GL10 used for texture creation and deletion outside draw.
	 */
	public void setGl(GL10 gl1) {
		this.gl = gl1;
	}

	/**
	 * 绘制箭头底纹、标签和方向箭头
	 * 
	 * @param gl1
	 *            GL对象
	 * @param angle
	 *            世界角度
	 * @param pitchAngle
	 *            俯仰角度
	 */
	public void draw(GL10 gl1, double angle, double pitchAngle) {
		int unpackImg = PanoramaRenderer.mode;
		// Degrees to radians. For any angle in [-180,180], all four branches reduce to x =
		// sRad·sinθ and z = -sRad·cosθ. Outside that range x and z stay 0.
		double tempAngle = 6.283185307179586D * angle / 360D;
		double sRad = radius + yOffset;
		double x = 0.0D;
		double y = sRad * Math.sin(6.283185307179586D * pitchAngle / 360D);
		double z = 0.0D;
		if (angle < -90D && angle >= -180D) {
			z = -sRad
					* Math.sin(-tempAngle + 1.5707963267948966D);
			x = sRad * Math.cos(-tempAngle + 1.5707963267948966D);
		} else if (angle < 0.0D && angle >= -90D) {
			x = -sRad * Math.sin(-tempAngle);
			z = -sRad * Math.cos(-tempAngle);
		} else if (angle < 90D && angle >= 0.0D) {
			x = sRad * Math.sin(tempAngle);
			z = -sRad * Math.cos(tempAngle);
		} else if (angle <= 180D && angle >= 90D) {
			z = sRad
					* Math.sin(tempAngle - 1.5707963267948966D);
			x = sRad * Math.cos(tempAngle - 1.5707963267948966D);
		}
		// After this shift z = sRad(1-cosθ): angle 0 gives (0,0) and angle 90 gives x=z=0.265 with
		// the current radius.
		z = sRad + z;
		gl1.glPushMatrix();

		// With no label textures, nothing at all is drawn, not even shadows or arrows.
		if (labelTextures.size() == 0) {
			gl1.glPopMatrix();
			return;
		}

		{gl1.glShadeModel(GL10.GL_SMOOTH);
		gl1.glEnable(GL10.GL_BLEND);
		gl1.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl1.glDisable(GL10.GL_DEPTH_TEST);
		gl1.glEnable(GL10.GL_TEXTURE_2D);
		gl1.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		FloatBuffer texBuf = BufferUtil.toFloatBuffer(texCoords[0]);
		for (int i = 0; i < shadowVertices.size(); i++) {
			float[] shadowVertex = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
			float[] shadowTemp = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
			// Offsets go into a fresh array so setData's stored vertices stay unchanged from frame
			// to frame.
			shadowTemp = (float[]) shadowVertices.get(i);
			for (int j = 0; j < shadowVertex.length / 3; j++) {
				shadowVertex[j * 3 + 0] = shadowTemp[j * 3 + 0] + (float) x;
				shadowVertex[j * 3 + 1] = shadowTemp[j * 3 + 1] + (float) y;
				shadowVertex[j * 3 + 2] = shadowTemp[j * 3 + 2] + (float) z;
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(shadowVertex.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer verBuf = vbb.asFloatBuffer();
			verBuf.put(shadowVertex);
			verBuf.position(0);
			ByteBuffer cbb = ByteBuffer.allocateDirect(64);
			cbb.order(ByteOrder.nativeOrder());
			FloatBuffer colorBuf = cbb.asFloatBuffer();
			colorBuf.put(zeroColors);
			colorBuf.position(0);
			gl1.glColorPointer(4, GL10.GL_FIXED, 0,
					colorBuf);
			// Indexed by vertex set, so shadowTextures must be at least as long as shadowVertices.
			gl1.glBindTexture(GL10.GL_TEXTURE_2D,
					((Integer) this.shadowTextures.get(i)));
			gl1.glVertexPointer(3, GL10.GL_FLOAT, 0, verBuf);
			gl1.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
					texBuf);
			unpackImg = GL10.GL_TRIANGLE_STRIP;
			// Four vertices in near-left, far-left, near-right, far-right order form a quad as a
			// two-triangle strip.
			gl1.glDrawArrays(unpackImg, 0, 4);
		}

		gl1.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl1.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		gl1.glDisable(GL10.GL_TEXTURE_2D);
		gl1.glDisable(GL10.GL_BLEND);
		// Depth testing is off while the overlay draws so the quads are not hidden by scene depth,
		// and is turned back on for later drawing.
		gl1.glEnable(GL10.GL_DEPTH_TEST);
		gl1.glPopMatrix();}

		{
		gl1.glPushMatrix();

		if (labelTextures.size() == 0) {
			gl1.glPopMatrix();
			return;
		}

		gl1.glShadeModel(GL10.GL_SMOOTH);
		gl1.glEnable(GL10.GL_BLEND);
		gl1.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl1.glDisable(GL10.GL_DEPTH_TEST);
		gl1.glEnable(GL10.GL_TEXTURE_2D);
		gl1.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		FloatBuffer texBuf = BufferUtil.toFloatBuffer(texCoords[0]);
		for (int i = 0; i < labelVertices.size(); i++) {
			float[] labelVertex = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

			// 旋转后坐标
			float[] realLabelVertex = new float[] { 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

			realLabelVertex = (float[]) labelVertices.get(i);
			for (int j = 0; j < labelVertex.length / 3; j++) {
				labelVertex[j * 3 + 0] = realLabelVertex[j * 3 + 0] + (float) x;
				labelVertex[j * 3 + 1] = realLabelVertex[j * 3 + 1] + (float) y;
				labelVertex[j * 3 + 2] = realLabelVertex[j * 3 + 2] + (float) z;
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(labelVertex.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer verBuf = vbb.asFloatBuffer();
			verBuf.put(labelVertex);
			verBuf.position(0);
			ByteBuffer cbb = ByteBuffer.allocateDirect(64);
			cbb.order(ByteOrder.nativeOrder());
			FloatBuffer colorBuf = cbb.asFloatBuffer();
			colorBuf.put(zeroColors);
			colorBuf.position(0);
			gl1.glBindTexture(GL10.GL_TEXTURE_2D,
					((Integer) this.labelTextures.get(i)));

			gl1.glVertexPointer(3, GL10.GL_FLOAT, 0, verBuf);
			gl1.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
					texBuf);
			unpackImg = GL10.GL_TRIANGLE_STRIP;
			gl1.glDrawArrays(unpackImg, 0, 4);
		}

		gl1.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl1.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		gl1.glDisable(GL10.GL_TEXTURE_2D);
		gl1.glDisable(GL10.GL_BLEND);
		gl1.glEnable(GL10.GL_DEPTH_TEST);
		gl1.glPopMatrix();

		}

		{gl1.glPushMatrix();

		gl1.glShadeModel(GL10.GL_SMOOTH);
		gl1.glEnable(GL10.GL_TEXTURE_2D);
		gl1.glEnable(GL10.GL_BLEND);
		gl1.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl1.glDisable(GL10.GL_DEPTH_TEST);
		gl1.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		FloatBuffer bufTexCoord = BufferUtil.toFloatBuffer(texCoords[0]);
		// Rebuilt here every frame so findArrowAt matches what is on screen.
		this.transformedVertices.clear();

		for (int i = 0; i < arrowVertices.size(); ++i) {
			float[] realArrowVertex = new float[] { 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
			float[] arrowVertex = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
			arrowVertex = (float[]) arrowVertices.get(i);
			// 为顶点进行三维平移
			for (int j = 0; j < realArrowVertex.length / 3; j++) {
				realArrowVertex[j * 3 + 0] = arrowVertex[j * 3 + 0] + (float) x;
				realArrowVertex[j * 3 + 1] = arrowVertex[j * 3 + 1] + (float) y;
				realArrowVertex[j * 3 + 2] = arrowVertex[j * 3 + 2] + (float) z;
			}
			
			this.transformedVertices.add(realArrowVertex);
			ByteBuffer vbb = ByteBuffer
					.allocateDirect(realArrowVertex.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer verBuf = vbb.asFloatBuffer();
			verBuf.put(realArrowVertex);
			verBuf.position(0);

			// Needs one direction texture per arrow, so directions must be at least as long as the
			// adjusted angle list.
			gl1.glBindTexture(GL10.GL_TEXTURE_2D,
					((Integer) this.arrowTextures.get(i)));
			gl1.glVertexPointer(3, GL10.GL_FLOAT, 0, verBuf);
			gl1.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
					bufTexCoord);

			unpackImg = GL10.GL_TRIANGLE_STRIP;
			gl1.glDrawArrays(unpackImg, 0, 4);
		}

		gl1.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl1.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl1.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		gl1.glDisable(GL10.GL_TEXTURE_2D);
		gl1.glDisable(GL10.GL_BLEND);
		gl1.glEnable(GL10.GL_DEPTH_TEST);

		gl1.glPopMatrix();}
	}

	/**
	 * Generates and binds one texture with linear filtering and edge clamping, then uploads the
	 * bitmap as level 0. Returns a one-element id array, which holds 0 with nothing uploaded when
	 * gl1 is null.
	 */
	int[] loadTexture(GL10 gl1,Bitmap bitmap) {
		int[] textureId = { 0 };
		if (gl1 != null) {
			gl1.glGenTextures(1, textureId, 0);
			gl1.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);

			gl1.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl1.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl1.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			gl1.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		return textureId;
	}

	/**
	 * Puts savedTextureId back at index, resets it to 0 and deletes the highlighted texture that
	 * was there. It expects a preceding refreshTexture on the same index; otherwise id 0 is placed
	 * at that position.
	 */
	public void restoreTexture(int index) {
		// 恢复指定索引之前保存的箭头纹理
		if(index<arrowTextures.size()){
			synchronized (lock) {
				int[] id = new int[1];
				id[0] = ((Integer) this.arrowTextures.get(index));
				arrowTextures.remove(index);
				arrowTextures.add(index,savedTextureId);
				savedTextureId = 0;
				gl.glDeleteTextures(1, id, 0);
			}
		}
	}

	/**
	 * Background for highlighted compass textures; it must be set before refreshTexture runs.
	 */
	public void setHighlightBitmap(Bitmap bitmap) {
		this.highlightBitmap = bitmap;
	}
}
