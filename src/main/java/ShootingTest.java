/**
 * Animates a bullet pattern. Every interval frames, fire emits NUM bullets from a fixed point,
 * with velocities taken from the superformula and rotated by an angle that builds up over time,
 * into a fixed pool of 2048 units. Each frame, loop clears the screen, marks the mouse, then
 * Bullets.draw moves, draws and culls the bullets. mousePressed randomizes the shape, spawn rate
 * and spin, and setup calls it once so the first pattern is random too.
 */
public class ShootingTest extends BApplet {
  
  class Bullets {
    class Unit {
      Vec pos;
      Vec vel;
      Unit() {
        pos = new Vec(0, 0);
        vel = new Vec(0, 0);
      } 
    }
    /**
     * Preallocated pool: indices below used are live and the rest are spare, so put and erase
     * never allocate.
     */
    Unit[] units;
    int used;
    Bullets() {
      units = new Unit[2048];
      used = 0;
      for (int i = 0; i < units.length; i++) units[i] = new Unit();
    }
    void put(float posx, float posy, float velx, float vely) {
      // Once all 2048 slots are live, new bullets are dropped.
      if (used == units.length) return;
      Unit unit = units[used];
      unit.pos.x = posx;
      unit.pos.y = posy;
      unit.vel.x = velx;
      unit.vel.y = vely;
      used++;
    }
    // swaps the erased unit behind the live ones so it can be reused
    void erase(int i) {
      if (used <= 1) { used = 0; return; }
      Unit unit = units[i];
      units[i] = units[used - 1];
      units[used - 1] = unit;
      used--;
    }
    void draw() {
      fill(255, 255, 255);
      stroke(0, 0, 0);
      ellipseMode(3);
      for (int i = 0; i < used; i++) {
        Unit unit = units[i];
        unit.pos.x += unit.vel.x;
        unit.pos.y += unit.vel.y;
        ellipse(unit.pos.x, unit.pos.y, 8, 8);
        if (unit.pos.x < 0 || unit.pos.x > width || unit.pos.y < 0 || unit.pos.y > height) {
          // Stepping i back revisits slot i, which now holds the bullet swapped in from the end.
          erase(i); i--;
        }
        // push bullets away from the mouse when close to it
        float dx = mouseX - unit.pos.x;
        float dy = mouseY - unit.pos.y;
        float len = sqrt(dx * dx + dy * dy);
        // The push has size 10/len, so a bullet 4 pixels away moves 2.5 pixels.
        if (len < 8) {
          unit.pos.x -= dx / (len * len) * 10; 
          unit.pos.y -= dy / (len * len) * 10; 
        }
      }
    }
  }

  class Vec {
    float x, y;
    Vec(float x_, float y_) { x = x_; y = y_; }
  }

  // superformula: writes the point at the given angle into v
  void supershape(float m, float n1, float n2, float n3, float angle, Vec v) {
    float t1 = cos(m * angle * 0.25f);
    float t2 = sin(m * angle * 0.25f);
    t1 = pow(abs(t1), n2);
    t2 = pow(abs(t2), n3);
    float r = pow(t1 + t2, 1.0f / n1);
    if (abs(r) == 0) {
      v.x = 0;
      v.y = 0;
    }
    else {
      // A zero sum gives the origin, so that bullet does not move.
      r = 1 / r;
      v.x = r * cos(angle);
      v.y = r * sin(angle);
    }
  }

  Bullets bullets = new Bullets();
  int interval = 50, NUM = 64;
  float m = 5, n1 = 0.6f, n2 = 1.0f, n3 = 0.5f;
  float rotvel = 0.0f, rot = 0.0f;
  int framecount = 0;

  void mousePressed() {
    interval = (int) random(2, 50);
    NUM = (int) random(10, 100);
    m = random(2, 64);
    n1 = random(0.1f, 16);
    n2 = random(0.1f, 16);
    n3 = random(0.1f, 16);
    rotvel = random(-PI, PI);
  }

  void fire(float x, float y) {
    rot += rotvel;
    // Keeps rot within -PI..PI as rotvel keeps adding to it.
    if (rot > PI) rot -= TWO_PI;
    if (rot < -PI) rot += TWO_PI;
    Vec v = new Vec(0, 0);
    for (int i = 0; i < NUM; i++) {
      supershape(m, n1, n2, n3, TWO_PI / NUM * i, v);
      // Rotates v by rot, which spins each volley relative to the last.
      bullets.put(x, y, cos(rot) * v.x - sin(rot) * v.y, sin(rot) * v.x + cos(rot) * v.y);
    }
  }

  void setup() {
    size(300, 400);
    framerate(50);
    noSmooth();
    mousePressed();
  }
  void loop() {
    framecount++;
    background(80, 80, 80);
    // random(2, 50) cast to int makes interval at least 2, so this modulo never divides by zero.
    if (framecount % interval == 0) fire(width / 2, 100);
    fill(255, 0, 0);
    ellipse(mouseX, mouseY, 8, 8);
    bullets.draw();
  }

}
