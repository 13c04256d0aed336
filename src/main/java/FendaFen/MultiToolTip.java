package FendaFen;

import javax.swing.JToolTip;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.math.BigDecimal;

/**
 * Tooltip that wraps long text over several lines. getPreferredSize must run before paint, because
 * it sets toolTipWidth, finalW and finalH, which paint uses.
 */
public class MultiToolTip extends JToolTip {


  private String tipText="";

  private final int HORIZONTAL_INSETS = 5;
  private final int VERTICAL_INSETS = 2;
  /**
   * Text wider than a quarter of the screen width is wrapped. Shorter text is drawn on one line.
   */
  private int lengthToTrunc = getToolkit().getScreenSize().width/4;
  private int finalH=0;
  private int finalW=0;

  private int toolTipWidth;

  public void setTipText(String text) {
    tipText = text;
  }

  public String getTipText() {
    return tipText;
  }

  public void paint(Graphics g){
    g.setColor(this.getBackground());
    g.fillRect(0, 0, finalW,finalH);
    g.setColor(this.getForeground());
    FontMetrics fm = g.getFontMetrics();
    int fontHeight = fm.getHeight();

    int stringWidth = fm.stringWidth(tipText);
    String lastWord = "";
    int yPos = -2;
    // Characters build up a line until it is wider than toolTipWidth - 10 or the text ends. A
    // break inside a word holds back that word's start (lastWord) and carries it to the next
    // line.
    if(stringWidth > lengthToTrunc){
      String tmpString = "";

      for(int i = 0; i< tipText.length(); i++){
        tmpString +=tipText.substring(i,i+1);
        if(tipText.lastIndexOf(" ") != -1 && !tipText.substring(i,i+1).equals(" "))
          lastWord = tmpString.substring(tmpString.lastIndexOf(" ") +1,tmpString.length());
        if((fm.stringWidth(tmpString) > toolTipWidth - 10) || (i >= tipText.length() - 1)){
          yPos += fontHeight;
          if(i < tipText.length() - 1){
            if(!tipText.substring(i,i+1).equals(" ")) {
              g.drawString(tmpString.substring(0,tmpString.length() - lastWord.length()),HORIZONTAL_INSETS,yPos);
             tmpString = lastWord;
            } else {
              g.drawString(tmpString.substring(0,tmpString.length()),HORIZONTAL_INSETS,yPos);
              tmpString = "";
            }
          }
          else
            g.drawString(tmpString.substring(0,tmpString.length()),HORIZONTAL_INSETS,yPos);
        }
      }
    }
    else
     g.drawString(tipText,HORIZONTAL_INSETS,fontHeight );
  }

  public Dimension getPreferredSize(){

    FontMetrics fm = this.getFontMetrics(this.getFont());
    int fontHeight = fm.getHeight();
    int fontWidth = fm.stringWidth(tipText);
    if(fontWidth > lengthToTrunc) {
      int area = fontHeight*fontWidth;
      // The tip is made about three times as wide as it is high. With fontHeight 15 and text width
      // 900: area 13500, 13500/3 = 4500, root 67.08 rounded up to 68, width 204.
      BigDecimal tmp = new BigDecimal((float)Math.sqrt(area/3));
      tmp = tmp.setScale(0,BigDecimal.ROUND_UP);

      toolTipWidth = tmp.intValue()*3;
     // Lines are the root divided by the font height, plus two spare lines; 68/15 gives 4, so 6
     // lines.
     int linesC = (tmp.intValue()/fontHeight);
     linesC+=linesC/100*fontHeight;
     linesC += 1;
     linesC += 1;
      finalH = linesC*fontHeight + 2 * HORIZONTAL_INSETS;
      finalW = toolTipWidth;
      return new Dimension(toolTipWidth,linesC*fontHeight + 2*2 + 2*2);
    } else {
      finalH = fontHeight + 2*VERTICAL_INSETS;
      finalW = fontWidth + 2* HORIZONTAL_INSETS;
      return new Dimension(fontWidth + 2* HORIZONTAL_INSETS,fontHeight + 2*VERTICAL_INSETS);
    }
  }
}
