// Stand-in for BApplet, the sketch host's base class, with only what ShootingTest calls: it draws on
// an image that a window shows; main runs setup() once, then loop() each frame and the mouse, all on
// the AWT event thread.
import java.awt.*;
import java.awt.event.*;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.Random;
import javax.swing.*;

public class BApplet {
  static final float PI = (float) Math.PI, TWO_PI = 2 * PI;
  int width, height, mouseX, mouseY;
  BufferedImage image;
  Graphics2D graphics;
  Color fillColor = Color.WHITE, strokeColor = Color.BLACK;
  int ellipseMode, period;
  Random random = new Random();

  void setup() {}
  void loop() {}
  void mousePressed() {}

  void size(int w, int h) {
    width = w;
    height = h;
    image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    graphics = image.createGraphics();
  }
  void framerate(float fps) { period = (int) (1000 / fps); }
  void noSmooth() {
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }
  void background(int r, int g, int b) {
    graphics.setColor(new Color(r, g, b));
    graphics.fillRect(0, 0, width, height);
  }
  void fill(int r, int g, int b) { fillColor = new Color(r, g, b); }
  void stroke(int r, int g, int b) { strokeColor = new Color(r, g, b); }
  void ellipseMode(int mode) { ellipseMode = mode; }
  // mode 3 centres the ellipse on x, y; otherwise x, y is its top-left corner
  void ellipse(float x, float y, float w, float h) {
    if (ellipseMode == 3) {
      x -= w / 2;
      y -= h / 2;
    }
    Shape e = new Ellipse2D.Float(x, y, w, h);
    graphics.setColor(fillColor);
    graphics.fill(e);
    graphics.setColor(strokeColor);
    graphics.draw(e);
  }

  float random(float low, float high) { return random.nextFloat(low, high); }
  float sin(float a) { return (float) Math.sin(a); }
  float cos(float a) { return (float) Math.cos(a); }
  float sqrt(float a) { return (float) Math.sqrt(a); }
  float abs(float a) { return Math.abs(a); }
  float pow(float a, float b) { return (float) Math.pow(a, b); }

  // the host's part; args[0] names the sketch's class
  public static void main(String[] args) throws Exception {
    BApplet sketch = (BApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    EventQueue.invokeLater(() -> {
      sketch.setup();
      JPanel panel = new JPanel() {
        protected void paintComponent(Graphics g) { g.drawImage(sketch.image, 0, 0, null); }
      };
      panel.setPreferredSize(new Dimension(sketch.width, sketch.height));
      MouseAdapter mouse = new MouseAdapter() {
        public void mouseMoved(MouseEvent e) {
          sketch.mouseX = e.getX();
          sketch.mouseY = e.getY();
        }
        public void mouseDragged(MouseEvent e) { mouseMoved(e); }
        public void mousePressed(MouseEvent e) { sketch.mousePressed(); }
      };
      panel.addMouseListener(mouse);
      panel.addMouseMotionListener(mouse);
      JFrame frame = new JFrame(args[0]);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(panel);
      frame.pack();
      frame.setVisible(true);
      new Timer(sketch.period, e -> {
        sketch.loop();
        panel.repaint();
      }).start();
    });
  }
}
