/*
 * Paints a status line: the message is drawn at the top, and a progress box below it is filled
 * from the left in proportion to the percent. Each setter stores its value and asks for a repaint.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A lightweight status bar: a message line over a bar filled to the percent of progress. An error
 * message is written in red.
 */
public class StatusBar extends Component
{
  protected Color progressColor = Color.blue;
  protected Color textColor = Color.black;
  protected int progress = 0;
  protected String message = "";
  protected boolean error = false;

  public StatusBar()
  {
    setFont(new Font("Dialog", Font.PLAIN, 12));
  }

  public void setProgressColor(Color color)
  {
    progressColor = color;
    repaint();
  }

  public void setTextColor(Color color)
  {
    textColor = color;
    repaint();
  }

  public void clearProgress()
  {
    setProgress(0);
  }

  public void clearMessage()
  {
    setMessage("");
  }

  /** percent from 0 to 100. */
  public void setProgress(int percent)
  {
    progress = percent;
    repaint();
  }

  public int getProgress()
  {
    return progress;
  }

  public void setMessage(String message)
  {
    this.message = message;
    error = false;
    repaint();
  }

  public void setErrorMessage(String message)
  {
    setMessage(message);
    // This must come after setMessage, because setMessage sets error back to false.
    error = true;
  }

  /** The message shown, error or not. */
  public String getMessage()
  {
    return message;
  }

  public Dimension getPreferredSize()
  {
    // One line of text plus 14 pixels, which leaves room for the progress box under the message.
    return new Dimension(300, getFontMetrics(getFont()).getHeight() + 14);
  }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    FontMetrics fm = g.getFontMetrics();
    g.setColor(error ? Color.red : textColor);
    g.drawString(message, 4, fm.getAscent() + 2);
    // The box starts 4 pixels below the text line, so it does not cover the message.
    int top = fm.getHeight() + 4;
    g.setColor(progressColor);
    g.drawRect(2, top, d.width - 5, d.height - top - 3);
    // With a width of 300 and a progress of 50, the fill is 295 * 50 / 100 = 147 pixels wide.
    // Integer division rounds it down.
    g.fillRect(2, top, (d.width - 5) * progress / 100, d.height - top - 3);
  }
}
