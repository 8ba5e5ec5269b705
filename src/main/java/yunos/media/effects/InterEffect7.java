/*
 * Renders each video frame onto the faces of a cube around the camera, turning the view with the
 * device orientation sensor. init must run first: it stores the sizes and builds the shader
 * program, the cube mesh, a perspective camera and the sensor. Each apply clears the default
 * framebuffer, reads the sensor rotation, hands it with the camera projection to the mesh and
 * draws. enable and disable start and stop the sensor, and deinit stops it and drops the program,
 * mesh and camera. Texture coordinates treat the frame as three columns by two rows of tiles, one
 * per face.
 */
package yunos.media.effects;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.telledex.vrsdk.GLCamera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

import yunos.media.gles.Frame;
import yunos.media.gles.GlProgram;
import yunos.media.gles.GlUtils;
import yunos.media.gles.RenderTarget;
import yunos.media.sensors.OrientationSensor;
import yunos.media.widget.WidgetHost;

public class InterEffect7 extends BaseEffect {
	
	private OrientationSensor orientationSensor;
	protected int surfaceWidth;
	protected int surfaceHeight;
	protected int videoWidth;
	protected int videoHeight;
	
    private GLCamera camera;
	protected float []orientationMatrix = new float[16];
	protected float []transformMatrix = new float[16];

	private TextureShaderProgram shaderProgram = null;
	private CubeMesh cubeMesh = null;
	
	public InterEffect7() {
		this("CubicEffect");
	}
	
	protected InterEffect7(String name) {
		super(name);
	}

	/** {@inheritDoc} */
	public void apply(Frame frame) {
		// Framebuffer 0 is the default one, so output goes to the window surface. Colour and depth
		// are cleared each frame, with the colour set to red at zero alpha.
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glViewport(0, 0, surfaceWidth, surfaceHeight);

		shaderProgram.use();
		// The frame argument is not read. The ST matrix is set to identity, so with the scale 1
		// and offset 0 set in draw, texture coordinates reach the fragment shader unchanged.
		shaderProgram.setIdentityStMatrix(frame);
		// orientationMatrix is refilled from the sensor every frame; the sensor exists only
		// between init and deinit.
		orientationSensor.getRotationMatrix(orientationMatrix, 0);
		
		cubeMesh.updateMvpMatrix(orientationMatrix, camera.getProjMatrix());
		cubeMesh.draw(shaderProgram);

	}

	/** {@inheritDoc} */
	public void deinit() {
		// The null checks let deinit run again after an earlier deinit without error. Afterwards,
		// apply, enable and disable need a new init.
		if (orientationSensor != null) {
			orientationSensor.stop();
			orientationSensor = null;
		}

        if (shaderProgram != null) {
            shaderProgram.release();
            shaderProgram = null;
        }
        cubeMesh = null;
        camera = null;
	}
	
    @Override
    public void disable() {
        // orientationSensor is not null-checked here or in enable, so both require init to have
        // run and deinit not yet.
        orientationSensor.stop();
    }

    @Override
    public void enable() {
        orientationSensor.reset();
		orientationSensor.start();
    }
    
	/** {@inheritDoc} */
	public void init(int surfaceWidth, int surfaceHeight, int videoWidth,
			int videoHeight) {
		this.surfaceWidth = surfaceWidth;
		this.surfaceHeight = surfaceHeight;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		// This effect exposes no parameters; clearing also drops any that were added before a
		// repeated init.
		getParameters().clear();

		Log.w("XXXXXXX", "width:" + surfaceWidth + ", height:" + surfaceHeight);
		
		// Needs a current GL context on this thread, because the program's constructor queries
		// uniform and attribute locations.
		shaderProgram = new TextureShaderProgram();
		// The mesh gets the surface size, not the video size, and buildCube uses it for the
		// texture inset.
		cubeMesh = new CubeMesh(surfaceWidth, surfaceHeight);
		cubeMesh.setup();
		
        // The camera sits at the origin looking along +z with +y up. Near 1 and far 1000 enclose
        // the cube, whose faces lie 10 units away (vertices are scaled by 10) and whose corners
        // lie about 17.3 away (10·√3).
        camera = new GLCamera();
        camera.setPosition(0.0f, 0.0f, 0.0f);
        camera.setLookat(0.0f, 0.0f, 20.0f);
        camera.setUp(0.0f, 1.0f, 0.0f);
        camera.setViewport(0, 0, surfaceWidth, surfaceHeight);
        // The casts keep the fraction: 1920/1080 gives 1.78 rather than the integer 1.
        camera.setAspect((float)surfaceWidth/(float)surfaceHeight, 1.0f);
        camera.setClip(1.0f, 1000.0f);
        camera.setProjection(GLCamera.eProjectionType.PROJECTION);

    	glViewport(0, 0, surfaceWidth, surfaceHeight);
    	
    	// The sensor is only created and configured here; enable is what starts it.
    	orientationSensor = OrientationSensor.getInstance(WidgetHost.getContext());
        orientationSensor.setSensitivity(1.0f);

		// Marked last, so isInitialized stays false if any step above throws.
		markInitialized();
	}
	
    /**
     * The vertex stage transforms positions by u_MVPMatrix and maps texture coordinates as coord *
     * u_VScale + u_VOffset, then through u_STMatrix. The fragment stage samples a
     * samplerExternalOES texture at the result.
     */
    private class TextureShaderProgram extends GlProgram {
        protected int mvpMatrixHandle;
        protected int stMatrixHandle;
        protected int positionHandle;
        protected int texCoordHandle;
        protected int textureHandle;
        protected int vScaleHandle;
        protected int vOffsetHandle;

        static final String COMMON_VERTEX_SHADER_CODE =
            "uniform mat2 tex;\n" +
        	"uniform mat4 u_MVPMatrix;\n" + 
            "uniform vec2 u_VScale;\n" +
            "uniform vec2 u_VOffset;\n" +
            "uniform mat4 u_STMatrix;\n" +
            "attribute vec4 a_Position;\n" +
        	"attribute vec4 a_TextureCoord;\n" + 
            "varying vec2 v_TextureCoord;\n" +
        	"void main() {\n" +
            "   gl_Position = u_MVPMatrix * a_Position;\n" +
        	"   vec2 uv1 = a_TextureCoord.xy * u_VScale + u_VOffset;\n" +
        	"   v_TextureCoord = (u_STMatrix *  vec4(uv1, 0.0, 0.0)).xy;\n" +
            "}\n";

        static final String COMMON_FRAGMENT_SHADER_CODE =
        	"#extension GL_OES_EGL_image_external : require\n" +
        	"precision mediump float;\n" + 
        	"uniform samplerExternalOES s_Texture;\n" +
            "varying vec2 v_TextureCoord;\n" +
        	"void main() {\n" + 
            "   vec2 inv = v_TextureCoord;\n" +
        	"   gl_FragColor = texture2D(s_Texture, inv);\n" +
        	"}\n";

		public TextureShaderProgram() {
			this(COMMON_VERTEX_SHADER_CODE, COMMON_FRAGMENT_SHADER_CODE);
		}

        public TextureShaderProgram(String shaderCode) {
            this(COMMON_VERTEX_SHADER_CODE, shaderCode);
        }

		/**
		 * Handles are looked up after the superclass constructor has built the inherited program.
		 * A name absent from the linked program yields -1, which glUniform calls ignore per the GL
		 * spec.
		 */
		protected TextureShaderProgram(String vShaderCode, String fShaderCode) {
			super(vShaderCode, fShaderCode);
	        mvpMatrixHandle = glGetUniformLocation(program, "u_MVPMatrix");
	        GlUtils.checkGlError("glGetUniformLocation u_MVPMatrix");
			stMatrixHandle = glGetUniformLocation(program, "u_STMatrix");
	        GlUtils.checkGlError("glGetAttribLocation u_STMatrix");
	        positionHandle = glGetAttribLocation(program, "a_Position");
	        GlUtils.checkGlError("glGetAttribLocation a_Position");
	        texCoordHandle = glGetAttribLocation(program, "a_TextureCoord");
	        GlUtils.checkGlError("glGetAttribLocation a_TextureCoord");
	        textureHandle = glGetUniformLocation(program, "s_Texture");
	        GlUtils.checkGlError("glGetUniformLocation s_Texture");
	        vScaleHandle = glGetUniformLocation(program, "u_VScale");
	        GlUtils.checkGlError("glGetUniformLocation uv_scale");
	        vOffsetHandle = glGetUniformLocation(program, "u_VOffset");
	        GlUtils.checkGlError("glGetUniformLocation uv_offset");
		}

        public void setIdentityStMatrix(Frame frame) {
            // A new identity matrix is allocated on every call, that is, once per frame.
            float[] mSTMatrix = new float[16];
            Matrix.setIdentityM(mSTMatrix, 0);
            glUniformMatrix4fv(stMatrixHandle, 1, false, mSTMatrix, 0);
        }
	}
    
    /**
     * Builds 28 vertices, each with its own sequential index, so the index buffer is 0..27 and the
     * whole cube can be drawn as one indexed triangle strip.
     */
    private class CubeMesh extends RenderTarget {
    	private ByteBuffer vertexBuffer;
    	protected ByteBuffer indexBuffer;
    	private ByteBuffer texCoordBuffer;

    	private int width;
        private int height;

    	Vector<float[]> vertices = null;
    	Vector<float[]> auxVertices = null;
    	Vector<float[]> auxTexCoords = null;
    	Vector<float[]> texCoords = null;
    	Vector<Integer> indices = null;
    	
		public CubeMesh(int width, int height) {
			this.width = width;
			this.height = height;
			
	    	vertices = new Vector<float[]>();
	    	auxVertices = new Vector<float[]>();	
	    	auxTexCoords = new Vector<float[]>();
	    	texCoords = new Vector<float[]>();
	    	indices = new Vector<Integer>();
	    	buildCube();
		}
		
    	// Each vertex is x, y, z, u, v; positions are scaled by 10.
    	private void addVertices(float[] vts, int size) {
			float[] vTmp = null;
			float[] tTmp = null;
			// size must be a multiple of 5, since each step reads five floats. The index added is
			// the current count, so each index equals its vertex's position: 0, 1, 2 and so on.
			for (int i = 0; i < size; i += 5) {
				vTmp = new float[3];
				tTmp = new float[2];
				vTmp[0] = vts[i] * 10; 
				vTmp[1] = vts[i+1] * 10;
				vTmp[2] = vts[i+2] * 10;
				tTmp[0] = vts[i+3];
				tTmp[1] = vts[i+4];
				vertices.add(vTmp);
				texCoords.add(tTmp);
				indices.add(indices.size());
			}
    	}
    	
		private void buildCube() {
			// The inset is 4 divided by the surface size; for width 1920, xFix = 4/1920 ≈ 0.0021.
			// Each face samples a tile one third wide and one half high, pulled in by this inset
			// on every side so that texels of neighbouring tiles are not sampled at the edges.
			float xFix = 4.0f / width;
			float yFix = 4.0f / height;
			
	    	// top
			float []vts = new float[] {
					1.0f, 1.0f, 1.0f, 2.0f/3.0f+xFix, 0.0f+yFix,
					1.0f, 1.0f, -1.0f, 1.0f-xFix, 0.0f+yFix,
					-1.0f, 1.0f, 1.0f, 2.0f/3.0f+xFix, 0.5f-yFix,
					-1.0f, 1.0f, -1.0f, 1.0f-xFix, 0.5f-yFix };
			addVertices(vts, vts.length);
	    	
	    	// bottom
			vts = new float[] {
					-1.0f, -1.0f, 1.0f, 2.0f/3.0f-xFix, 0.5f-yFix,
					-1.0f, 1.0f, 1.0f, 2.0f/3.0f-xFix, 0.0f+yFix,
					1.0f, -1.0f, 1.0f, 1.0f/3.0f+xFix, 0.5f-yFix,
					1.0f, 1.0f, 1.0f, 1.0f/3.0f+xFix, 0.0f+yFix };
			addVertices(vts, vts.length);

	    	// front
			vts = new float[] {
					1.0f, 1.0f, 1.0f, 1.0f-xFix, 0.5f+yFix,
					1.0f, -1.0f, 1.0f, 1.0f-xFix, 1.0f-yFix,
					1.0f, 1.0f, -1.0f, 2.0f/3.0f+xFix, 0.5f+yFix,
					1.0f, -1.0f, -1.0f, 2.0f/3.0f+xFix, 1.0f-yFix };
			addVertices(vts, vts.length);

	    	// back
			vts = new float[] {
					1.0f, -1.0f, -1.0f, 1.0f/3.0f-xFix, 0.5f-yFix,
					1.0f, 1.0f, -1.0f, 1.0f/3.0f-xFix, 0.0f+yFix,
					-1.0f, -1.0f, -1.0f, 0.0f+xFix, 0.5f-yFix,
					-1.0f, 1.0f, -1.0f, 0.0f+xFix, 0.0f+yFix };
			addVertices(vts, vts.length);

	    	// left 
			vts = new float[] {
					-1.0f, -1.0f, -1.0f, 2.0f/3.0f-xFix, 1.0f-yFix,
					-1.0f, 1.0f, -1.0f, 2.0f/3.0f-xFix, 0.5f+yFix,
					-1.0f, -1.0f, 1.0f, 1.0f/3.0f+xFix, 1.0f-yFix,
					-1.0f, 1.0f, 1.0f, 1.0f/3.0f+xFix, 0.5f+yFix,
					-1.0f, 1.0f, 1.0f, 1.0f/3.0f+xFix, 0.5f+yFix,
					-1.0f, 1.0f, 1.0f, 1.0f/3.0f+xFix, 0.5f+yFix };
			// The left and right faces carry six vertices each. In a strip, the repeated vertices
			// form zero-area triangles.
			addVertices(vts, vts.length);
			
	    	// right
			vts = new float[] {
					-1.0f, -1.0f, -1.0f, 1.0f/3.0f-xFix, 0.5f+yFix,
					-1.0f, -1.0f, -1.0f, 1.0f/3.0f-xFix, 0.5f+yFix,
					-1.0f, -1.0f, -1.0f, 1.0f/3.0f-xFix, 0.5f+yFix,
					1.0f, -1.0f, -1.0f, 1.0f/3.0f-xFix, 1.0f-yFix,
					-1.0f, -1.0f, 1.0f, 0.0f+xFix, 0.5f+yFix,
					1.0f, -1.0f, 1.0f, 0.0f+xFix, 1.0f-yFix };
			addVertices(vts, vts.length);
			
			// 28 vertices × 3 floats × 4 bytes = 336 bytes. Direct storage in native byte order
			// lets GL read it from client memory.
			ByteBuffer vbb = ByteBuffer.allocateDirect(3 * 4 * vertices.size());
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer fbb = vbb.asFloatBuffer();
			for (int i =0; i<vertices.size(); i++) {
				fbb.put(vertices.get(i));
			}
			vbb.position(0);
			vertexBuffer = vbb;

			// 计算纹理坐标
			ByteBuffer bb = ByteBuffer.allocateDirect(2 * 4 * texCoords.size());
			// Texture coordinates take 2 floats × 4 bytes each: 224 bytes for 28 vertices.
			bb.order(ByteOrder.nativeOrder());
			FloatBuffer fb = bb.asFloatBuffer();
			for (int i =0; i<texCoords.size(); i++) {
				fb.put(texCoords.get(i));
			}
			bb.position(0);
			texCoordBuffer = bb;

			// Indices are 16-bit to match GL_UNSIGNED_SHORT, 2 bytes each. The int-to-short cast
			// is exact while the vertex count stays under 65536.
			ByteBuffer indexbb = ByteBuffer.allocateDirect(2 * indices.size());
			indexbb.order(ByteOrder.nativeOrder());
			ShortBuffer sb = indexbb.asShortBuffer();
			for (int i =0; i<indices.size(); i++) {
				sb.put((short )(int)indices.get(i));
			}
			indexbb.position(0);
			indexBuffer = indexbb;
		}

		public void draw(TextureShaderProgram shader) {
			vertexBuffer.position(0);
			// Strides of 12 and 8 bytes match the tightly packed 3-float positions and 2-float
			// coordinates held in separate buffers.
			glVertexAttribPointer(shader.positionHandle, 3, GL_FLOAT, false,
					12, vertexBuffer);
	        GlUtils.checkGlError("glVertexAttribPointer mPositionHandle");
	        glEnableVertexAttribArray(shader.positionHandle);
	        GlUtils.checkGlError("glEnableVertexAttribArray mPositionHandle");

	        texCoordBuffer.position(0);
	        glVertexAttribPointer(shader.texCoordHandle, 2, GL_FLOAT, false, 8, texCoordBuffer);
	        GlUtils.checkGlError("glVertexAttribPointer mUvHandle");
	        glEnableVertexAttribArray(shader.texCoordHandle);
	        GlUtils.checkGlError("glEnableVertexAttribArray mUvHandle");
	        
            // Scale 1 and offset 0 make uv1 equal the mesh coordinate, so the tile values from
            // buildCube address the frame directly.
            glUniform2f(shader.vScaleHandle, 1.0f, 1.0f);
            glUniform2f(shader.vOffsetHandle, 0.0f, 0.0f);

            // mvpMatrix is an inherited field. apply calls updateMvpMatrix with the sensor
            // rotation and the camera projection just before draw.
            glUniformMatrix4fv(shader.mvpMatrixHandle, 1, false, mvpMatrix, 0);  
            GlUtils.checkGlError("glUniformMatrix4fv mMVPMatrixHandle");

            indexBuffer.position(0);
			// Draws all 28 indices as one strip. The call after it draws the first four indices,
			// the top face, once more.
			GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indices.size(),
					GLES20.GL_UNSIGNED_SHORT, indexBuffer);

			GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 4,
					GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}
    }
}
