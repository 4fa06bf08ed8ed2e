'use strict';

// Background: transparent pixels, or for an opaque picture the most common border colour. Each
// 8-connected foreground region is an item: its box plus padding, all else in it transparent.
function split(img, padding) {
  var w = img.width, h = img.height, n = w * h, px = img.data;
  var pad = Math.max(0, padding | 0), lab = new Int32Array(n), clear = false, i, o, x, y;
  for (i = 3; i < px.length; i += 4) if (px[i] < 16) { clear = true; break; }
  if (clear) {
    for (i = 0; i < n; i++) if (px[i * 4 + 3] < 16) lab[i] = -1;
  } else {
    var counts = new Map(), best = 0, key = 0;
    var edge = function (p) {
      var k = (px[p * 4] << 16) | (px[p * 4 + 1] << 8) | px[p * 4 + 2], c = (counts.get(k) || 0) + 1;
      counts.set(k, c);
      if (c > best) { best = c; key = k; }
    };
    for (x = 0; x < w; x++) { edge(x); edge(n - w + x); }
    for (y = 1; y < h - 1; y++) { edge(y * w); edge(y * w + w - 1); }
    var r = key >> 16, g = (key >> 8) & 255, b = key & 255, T = 24;
    for (i = 0; i < n; i++) {
      o = i * 4;
      if (Math.abs(px[o] - r) <= T && Math.abs(px[o + 1] - g) <= T && Math.abs(px[o + 2] - b) <= T) lab[i] = -1;
    }
  }
  // Iterative flood fill; each pixel is queued once, so one buffer serves all regions.
  var q = new Int32Array(n), found = [], id = 0, min = Math.max(16, Math.round(n * 0.0005));
  for (var s = 0; s < n; s++) {
    if (lab[s]) continue;
    var head = 0, tail = 0, x0 = w, y0 = h, x1 = 0, y1 = 0;
    lab[s] = ++id; q[tail++] = s;
    while (head < tail) {
      var p = q[head++];
      x = p % w; y = (p - x) / w;
      if (x < x0) x0 = x; if (x > x1) x1 = x; if (y < y0) y0 = y; if (y > y1) y1 = y;
      for (var yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) {
        for (var xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
          var k = yy * w + xx;
          if (!lab[k]) { lab[k] = id; q[tail++] = k; }
        }
      }
    }
    if (tail >= min) found.push({ id: id, x: x0, y: y0, w: x1 - x0 + 1, h: y1 - y0 + 1, area: tail });
  }
  // Reading order: rows of overlapping items, each left to right.
  found.sort(function (a, b) { return a.y - b.y; });
  var row = 0, bottom = -1;
  found.forEach(function (it) {
    if (it.y > bottom) row++;
    it.row = row; bottom = Math.max(bottom, it.y + it.h - 1);
  });
  found.sort(function (a, b) { return a.row - b.row || a.x - b.x; });
  return found.map(function (it) {
    var cw = it.w + 2 * pad, ch = it.h + 2 * pad, out = new ImageData(cw, ch), d = out.data;
    for (y = it.y; y < it.y + it.h; y++) {
      for (x = it.x; x < it.x + it.w; x++) {
        var p = y * w + x;
        if (lab[p] !== it.id) continue;
        var t = ((y - it.y + pad) * cw + (x - it.x + pad)) * 4;
        o = p * 4;
        d[t] = px[o]; d[t + 1] = px[o + 1]; d[t + 2] = px[o + 2]; d[t + 3] = px[o + 3];
      }
    }
    return { x: it.x, y: it.y, width: cw, height: ch, area: it.area, image: out };
  });
}

(function () {
  var $ = function (id) { return document.getElementById(id); };
  var file = $('file');
  if (!file) return;
  var status = $('status'), pad = $('pad'), again = $('again'), save = $('save'), grid = $('grid'), src = $('src');
  var data = null, base = 'prop', items = [];
  var saver = function () { return !!(window.EmberMedia && window.EmberMedia.save); };
  var say = function (t) { status.textContent = t; };
  var later = function (f) { setTimeout(f, 40); }; // lets the status paint first
  var done = function () {
    say(items.length ? '%d found'.replace('%d', items.length) : 'Nothing found in this picture.');
    again.disabled = !data;
    save.disabled = !saver() || !items.length;
  };

  function detect() {
    if (!data) return;
    say('Finding the items…');
    again.disabled = save.disabled = true;
    grid.textContent = '';
    later(function () {
      var c = document.createElement('canvas'), g = c.getContext('2d'), found;
      try { found = split(data, Math.min(256, parseInt(pad.value, 10) || 0)); } catch (e) { return fail(); }
      items = found.map(function (it) {
        c.width = it.width; c.height = it.height;
        g.putImageData(it.image, 0, 0);
        var url = c.toDataURL('image/png'), f = document.createElement('figure');
        var im = new Image(), cap = document.createElement('figcaption');
        im.src = url; im.className = 'check'; im.alt = '';
        cap.textContent = it.width + ' × ' + it.height + ' px';
        f.append(im, cap); grid.append(f);
        return url;
      });
      done();
    });
  }

  function load(f) {
    var viaImage = function () {
      return new Promise(function (ok, no) {
        var u = URL.createObjectURL(f), im = new Image();
        im.onload = im.onerror = function () { URL.revokeObjectURL(u); im.naturalWidth ? ok(im) : no(); };
        im.src = u;
      });
    };
    return window.createImageBitmap ? createImageBitmap(f).catch(viaImage) : viaImage();
  }

  file.onchange = function () {
    var f = file.files && file.files[0];
    if (!f) return;
    file.value = '';
    base = (f.name || '').replace(/\.[^.]*$/, '') || 'prop';
    say('Finding the items…');
    load(f).then(function (pic) {
      src.width = pic.width; src.height = pic.height;
      var g = src.getContext('2d', { willReadFrequently: true });
      g.clearRect(0, 0, src.width, src.height);
      g.drawImage(pic, 0, 0);
      data = g.getImageData(0, 0, src.width, src.height);
      src.hidden = false;
      detect();
    }).catch(fail);
  };

  function fail() {
    data = null; items = []; grid.textContent = ''; src.hidden = true;
    done();
    say("Couldn't read that picture.");
  }

  again.onclick = detect;

  save.onclick = function () {
    if (!saver() || !items.length) return;
    var i = 0, list = items.slice();
    again.disabled = save.disabled = true;
    say('Saving…');
    later(function next() {
      if (i >= list.length) return done();
      var url = list[i++];
      try { window.EmberMedia.save(base + '-' + i + '.png', 'image/png', url.slice(url.indexOf(',') + 1)); } catch (e) {}
      setTimeout(next, 0);
    });
  };
})();
