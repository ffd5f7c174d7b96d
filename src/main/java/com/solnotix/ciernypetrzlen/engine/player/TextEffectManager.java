/*
 * Keeps the text effects shown on screen and updates them once per tick. Each tick advances the
 * effects that are still live, drops those whose remove() is true, and pushes apart overlapping
 * effects that opt into collision checks. It then reorders the list so those effects come last.
 * renderUI draws the remaining effects in list order, so effects later in the list are drawn over
 * earlier ones.
 */
package com.solnotix.ciernypetrzlen.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextEffectManager {

    private List<TextEffect> texts;

    public TextEffectManager() {
        texts = new ArrayList<>();
    }

    /**
     * Steps run in a fixed order: tick live effects, purge expired ones, resolve overlaps, reorder
     * for drawing. This way purged effects never take part in the overlap pass.
     */
    public void tick() {
        for (int i = 0; i < texts.size(); i++) {
            if (!this.texts.get(i).remove()) {
                this.texts.get(i).tick();
            }
        }

        for (TextEffect effect : getRemoveEffects()) {
            this.texts.remove(effect);
        }

        List<TextEffect> zindexList = new ArrayList<>();

        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).shouldCheckCollision()) {
                zindexList.add(texts.get(i));
            }
        }

        // Sorts by screen y, highest first, because the comparator uses o2.y - o1.y. For example,
        // y=100 comes before y=50. Each effect is then only compared with effects below it in this
        // order.
        Collections.sort(zindexList, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect o1, TextEffect o2) {
                return (int) Math.signum(o2.getCameraPosition().y - o1.getCameraPosition().y);
            }
        });

        for (int i = 0; i < zindexList.size(); i++) {
            Vector3 myPos = zindexList.get(i).getCameraPosition();
            GlyphLayout myLayout = zindexList.get(i).getGlyphLayout();
            for (int j = i+1; j < zindexList.size(); j++) {
                Vector3 candidatePos = zindexList.get(j).getCameraPosition();
                GlyphLayout candidateLayout = zindexList.get(j).getGlyphLayout();
                // Axis-aligned rectangle overlap test between the glyph boxes. On overlap the
                // candidate is moved so its top sits 5 above the reference's y. For example,
                // myPos.y=100 and candidate height 20 give a new y of 75.
                if ((myPos.x < candidatePos.x + candidateLayout.width) && (myPos.x + myLayout.width > candidatePos.x) && (myPos.y < candidatePos.y + candidateLayout.height) && (myPos.y + myLayout.height > candidatePos.y)) {
                    zindexList.get(j).setCameraPos(candidatePos.x, myPos.y - candidateLayout.height - 5);
                }
            }
        }

        // Effects that check collision are moved to the end so they render last
        Collections.sort(texts, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect t1, TextEffect t2) {
                // Collections.sort is stable, so effects with equal flags keep their relative
                // order from before the sort.
                return (int) Math.signum((t1.shouldCheckCollision() ? 1 : 0) - (t2.shouldCheckCollision() ? 1 : 0));
            }
        });
    }

    /**
     * Gathers the expired effects into a separate list first, because removing from texts while
     * iterating it with for-each would throw ConcurrentModificationException.
     */
    private List<TextEffect> getRemoveEffects() {
        List<TextEffect> result = new ArrayList<>();
        for (TextEffect effect : texts) {
            if (effect.remove()) {
                result.add(effect);
            }
        }
        return result;
    }

    public void renderUI() {
        for (TextEffect effect : texts) {
            if (!effect.remove()) {
                effect.renderUI();
            }
        }
    }

    public void addTextEffect(TextEffect effect) {
        this.texts.add(effect);
    }
}
