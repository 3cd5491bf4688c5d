package com.lanvebex.catweb.base.awt;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * G\u00E8re une valeur d'attribut, simple ou sous forme d'intervalle (BETWEEN).
 */
public class AttributeValue extends Panel
  implements ActionListener {
  // Attributes ===============================================================
  protected BasicAttributeValue sAVC = null;
  /**
   * Bounds shown in the "second" card, which is used for BETWEEN mode.
   */
  protected BasicAttributeValue betweenInfValue = null;
  protected BasicAttributeValue betweenSupValue = null;
  protected CardLayout which = null;
  /**
   * Name of the visible card, "first" or "second"; getSelectedItem reads it to pick the value.
   */
  protected String actuel = null;
  private Vector actionListeners = new Vector();

  // Constructor ==============================================================
  /**
   * Pr\u00E9pare la classe.
   */
  public AttributeValue() {
    super();

    // Construction de l'AWT
    which = new CardLayout();
    setLayout(which);

    // ajout d'un attribut simple valeur
    sAVC = new BasicAttributeValue();
    sAVC.setAuthorizedAsHelp(false);
    sAVC.setForeground(Color.black);
    sAVC.setBackground(Color.white);
    sAVC.addActionListener(this);
    add(sAVC, "first");

    // ajout d'un attribut couple valeur
    betweenInfValue = new BasicAttributeValue();
    betweenInfValue.setForeground(Color.black);
    betweenInfValue.setBackground(Color.white);
    betweenInfValue.addActionListener(this);
    betweenSupValue = new BasicAttributeValue();
    betweenSupValue.setForeground(Color.black);
    betweenSupValue.setBackground(Color.white);
    betweenSupValue.addActionListener(this);
    Container cAVC = new Panel(new GridLayout(1, 2));
    cAVC.add(betweenInfValue);
    cAVC.add(betweenSupValue);
    add(cAVC, "second");

    actuel = "first";
    which.show(this, actuel);
  }

  // Methods ==================================================================

  /**
   * autorise l'affichage d'une liste de choix \u00E0 la place du champ de saisie.
   * @param authorize   <b>true</b> = demande affichage de liste de choix, <b>false</b> sinon.
   */
  public void setAuthorizedAsHelp(boolean authorize) {
    sAVC.setAuthorizedAsHelp(authorize);
    betweenInfValue.setAuthorizedAsHelp(authorize);
    betweenSupValue.setAuthorizedAsHelp(authorize);
  }

  /**
   * charge le conteneur avec des valeurs de type STRING.
   * @param mode   mode d'affichage.
   * @param AF   liste des attributs de l'described spec ou null.
   * @param AT   liste des valeurs associ\u00E9es \u00E0 chaque attribut de AF.
   */
  public void initValues(String mode, String[] AF, String[] AT) {
    initValues("STRING", mode, null, AF, AT);
  }

  /**
   * charge le conteneur.
   * @param attributeType   nom de l'type de chaque valeur.
   * @param mode   mode d'affichage.
   * @param attributeValue   valeur neutre de mode et type.
   * @param AF   liste des attributs de l'described spec ou null.
   * @param AT   liste des valeurs associ\u00E9es \u00E0 chaque attribut de AF.
   */
  public void initValues(String attributeType, String mode, String attributeValue, String[] AF, String[] AT) {
    // Only an exact "BETWEEN" shows the bound pair; any other mode uses the single field. A null
    // mode throws.
    if (mode.equals("BETWEEN")) {
      String[] bounds = extractOperands(attributeValue);
      betweenInfValue.initValues(attributeType, bounds[0], AF, AT);
      betweenSupValue.initValues(attributeType, bounds[1], AF, AT);
      actuel = "second";
    } else {
      sAVC.initValues(attributeType, attributeValue, AF, AT);
      actuel = "first";
    }
    which.show(this, actuel);
  }

  /**
   * retourne l'\u00E9l\u00E9ment actuellement s\u00E9lectionn\u00E9 dans la liste.
   * @return le texte de l'\u00E9l\u00E9ment s\u00E9lectionn\u00E9.
   */
  public String getSelectedItem() {
    String answer = "";

    if (actuel.equals("first")) answer = sAVC.getSelectedItem();
    else
    if (actuel.equals("second"))
      answer = betweenInfValue.getSelectedItem() + ":" + betweenSupValue.getSelectedItem();
    return answer;
  }

  /**
   * ajoute un ActionListener \u00E0 la liste.
   * @param listenerRoutine   <b>ActionListener</b> \u00E0 prendre en compte.
   */
  public synchronized void addActionListener(ActionListener listenerRoutine) {
    // Null and duplicate listeners are ignored, so each listener gets each event once.
    if ((listenerRoutine != null)
      && !actionListeners.contains(listenerRoutine)) {
      actionListeners.addElement(listenerRoutine);
    }
  }

  /**
   * retire un ActionListener de la liste.
   * @param listenerRoutine   <b>ActionListener</b> \u00E0 ne plus prendre en compte.
   */
  public synchronized void removeActionListener(ActionListener listenerRoutine) {
    if (listenerRoutine != null) {
      actionListeners.removeElement(listenerRoutine);
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    fireActionEvent(actionEvent);
  }

  // Private methods ==========================================================

  /**
   * extrait les valeurs max et min d'un texte de la forme min:max
   * @param attributeValue   texte \u00E0 d\u00E9composer.
   * @return tableau des valeurs extraites du texte initial.
   */
  private String[] extractOperands(String attributeValue) {
    String[] operands = new String[2];

    // A null value gives two empty bounds; a value with no colon sets both bounds to it, e.g. "5"
    // gives 5 and 5.
    if (attributeValue == null) operands[0] = operands[1] = "";
    else {
      int limit = attributeValue.indexOf(":");

      if (limit == -1) operands[0] = operands[1] = attributeValue;
      else {
        // Splits at the first colon only, so "1:2:3" gives "1" and "2:3".
        operands[0] = attributeValue.substring(0, limit);
        operands[1] = attributeValue.substring(limit + 1);
      }
    }
    return operands;
  }

  /**
   * Envoie un \u00E9v\u00E9nement \u00E0 toute la liste
   * @param e   \u00E9v\u00E9nement \u00E0 envoyer.
   */
  private void fireActionEvent(ActionEvent e) {
    // Listeners are called from a copy, so a listener may add or remove listeners during dispatch.
    Vector targets = (Vector)actionListeners.clone();

    // The event is sent again with this panel as its source, keeping its command and modifiers.
    ActionEvent event =
      new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getModifiers());

    for (int i = 0; i < targets.size(); ++i) {
      ((ActionListener)targets.elementAt(i)).actionPerformed(event);
    }
  }

}
