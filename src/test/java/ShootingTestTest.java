/*
 * Tests ShootingTest's bullet bursts, bullet pool, mouse push, click randomisation, supershape
 * points and rotation wrapping. The initializer runs setup() and then fixes the pattern fields, so
 * every test starts from the same known state. The tests call loop(), draw(), put(),
 * mousePressed(), supershape() and fire() directly and check the pool's used count and unit
 * positions.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShootingTestTest {
  ShootingTest t = new ShootingTest();
  ShootingTest.Bullets bullets = t.bullets;

  {
    t.setup();
    t.m = 4;
    t.n1 = t.n2 = t.n3 = 2;
    t.NUM = 8;
    t.interval = 3;
  }

  @Test public void burstsComeEveryIntervalFramesTurnedByRotvel() {
    t.rotvel = t.PI / 2;
    t.loop();
    t.loop();
    assertEquals(0, bullets.used);
    t.loop();
    assertEquals(8, bullets.used);
    for (int i = 0; i < 8; i++) {
      // Subtracting one step of velocity gives the spawn point, so all eight bullets must start at
      // (150, 100).
      assertEquals(150, bullets.units[i].pos.x - bullets.units[i].vel.x, 1e-4);
      assertEquals(100, bullets.units[i].pos.y - bullets.units[i].vel.y, 1e-4);
    }
    assertEquals(0, bullets.units[0].vel.x, 1e-6);
    assertEquals(1, bullets.units[0].vel.y, 1e-6);
  }

  @Test public void bulletsMoveAndLeavingOnesAreErased() {
    // The first bullet reaches x 301 and is erased, so the second, now at (11, 11), must sit in
    // slot 0.
    bullets.put(299, 10, 2, 0);
    bullets.put(10, 10, 1, 1);
    bullets.draw();
    assertEquals(1, bullets.used);
    assertEquals(11, bullets.units[0].pos.x, 0);
    assertEquals(11, bullets.units[0].pos.y, 0);
  }

  @Test public void fullPoolDropsNewBullets() {
    // There are 2049 puts, and the pool keeps exactly 2048.
    for (int i = 0; i <= 2048; i++) bullets.put(1, 1, 0, 0);
    assertEquals(2048, bullets.used);
  }

  @Test public void mousePushesOnlyNearBullets() {
    t.mouseX = t.mouseY = 100;
    // The bullet 5 away is pushed from 105 to 107, while the one 8 away stays put.
    bullets.put(105, 100, 0, 0);
    bullets.put(100, 108, 0, 0);
    bullets.draw();
    assertEquals(107, bullets.units[0].pos.x, 1e-4);
    assertEquals(108, bullets.units[1].pos.y, 0);
  }

  @Test public void clickDrawsPatternInRanges() {
    for (int i = 0; i < 100; i++) {
      t.mousePressed();
      in(t.interval, 2, 50);
      in(t.NUM, 10, 100);
      in(t.m, 2, 64);
      for (float n : new float[] {t.n1, t.n2, t.n3}) in(n, 0.1f, 16);
      in(t.rotvel, -t.PI, t.PI);
    }
  }

  /**
   * The range is half-open, and the message shows the failing value.
   */
  void in(float x, float low, float high) {
    assertTrue(x + " not in [" + low + ", " + high + ")", low <= x && x < high);
  }

  @Test public void supershapeAndRotationRules() {
    ShootingTest.Vec v = t.new Vec(0, 0);
    for (float a = 0; a < 6.3f; a += 0.5f) {
      // With m 4 and n1, n2, n3 all 2, the points lie on the unit circle.
      t.supershape(4, 2, 2, 2, a, v);
      assertEquals(Math.cos(a), v.x, 1e-5);
      assertEquals(Math.sin(a), v.y, 1e-5);
    }
    t.supershape(4, 2, 1, 1, t.PI / 4, v);
    assertEquals(Math.pow(2, -0.75), v.x, 1e-5);
    t.supershape(4, 1, 1000, 1000, 1, v);
    assertEquals(0, v.x, 0);
    assertEquals(0, v.y, 0);
    t.rot = 3;
    t.rotvel = 1;
    // A rotation of 3 + 1 exceeds PI, so it wraps by 2π; -4 wraps the other way.
    t.fire(0, 0);
    assertEquals(4 - 2 * Math.PI, t.rot, 1e-5);
    t.rot = -3;
    t.rotvel = -1;
    t.fire(0, 0);
    assertEquals(2 * Math.PI - 4, t.rot, 1e-5);
  }
}
