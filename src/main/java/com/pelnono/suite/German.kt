/*
 * Holds German translations of the app's user-facing English text, with each German string keyed
 * by its exact English original. The whole table is one read-only map, built when the object is
 * first accessed. A lookup is a plain map read on the English text. A key that is not in the table
 * gives null, so any fallback to English has to come from the code doing the lookup. Where a key
 * contains format placeholders such as %s, %d or %%, the German value keeps them, so the same
 * arguments can fill either text.
 */
package com.pelnono.suite

/**
 * German strings for Ember's Android app, keyed by their English text.
 */
object German {

    /**
     * Keys must match the English text exactly, including case, punctuation and symbols. For
     * example, "Home Wi-Fi" and "home Wi-Fi" are separate entries, as are "Couldn't reach %s" and
     * "Couldn't reach %s.", and "▾ More settings" and "▸ More settings". Different keys may share
     * one value: "Saved %s to %s" and "Saved %s in %s" both become "%s in %s gespeichert". Values
     * split with + are joined once, when the map is built, so the space before each + is part of
     * the text. With mapOf, if a key were repeated, the later pair would replace the earlier one.
     */
    val words: Map<String, String> = mapOf(
        "Computer" to "Computer",
        "Search" to "Suchen",
        "Update" to "Aktualisieren",
        "SSH machines" to "SSH-Rechner",
        "Forget" to "Entfernen",
        "No machines yet" to "Noch keine Rechner",
        "Add a machine" to "Rechner hinzufügen",
        "Copy this phone's key" to "Schlüssel dieses Handys kopieren",
        "Update Ember on this phone to use SSH machines here" to
            "Aktualisiere Ember auf diesem Handy, um hier SSH-Rechner zu nutzen",
        "Update Ember on this phone to add machines here" to
            "Aktualisiere Ember auf diesem Handy, um hier Rechner hinzuzufügen",
        "Copied" to "Kopiert",
        "Name" to "Name",
        "User" to "Benutzer",
        "Address" to "Adresse",
        "Port" to "Port",
        "Add" to "Hinzufügen",
        "Cancel" to "Abbrechen",
        "Your PC" to "Dein PC",
        "Getting %s %s" to "Lade %s %s",
        "Checking for updates…" to "Suche nach Updates…",
        "This version of %s is already installed" to
            "Diese Version von %s ist bereits installiert",
        "Appearance" to "Darstellung",
        "Light" to "Hell",
        "Dim" to "Gedimmt",
        "Dark" to "Dunkel",
        "Same as phone" to "Wie das Telefon",
        "Version %s is out" to "Version %s ist da",
        "Up to date" to "Aktuell",
        "Download update" to "Update laden",
        "Couldn't download the update (error %d)" to
            "Update konnte nicht geladen werden (Fehler %d)",
        "Couldn't download the update" to "Update konnte nicht geladen werden",
        "Couldn't save the update" to "Update konnte nicht gespeichert werden",
        "Android couldn't install the update: %s" to
            "Android konnte das Update nicht installieren: %s",
        "Android couldn't install the update" to
            "Android konnte das Update nicht installieren",
        "The update didn't download properly. Try again." to
            "Das Update wurde nicht richtig heruntergeladen. Versuch es noch einmal.",
        "Couldn't find %s" to "%s nicht gefunden",
        "%s didn't answer" to "%s hat nicht geantwortet",
        "%s didn't accept this phone's key. Add it in Settings → Copy this phone's key." to
            "%s hat den Schlüssel dieses Handys nicht angenommen. " +
                "Füge ihn hinzu unter Einstellungen → Schlüssel dieses Handys kopieren.",
        "%s isn't the machine it was before (its key changed)" to
            "%s ist nicht mehr derselbe Rechner (sein Schlüssel hat sich geändert)",
        "Couldn't reach %s" to "%s nicht erreichbar",
        "Ember Desktop on your PC needs updating to browse files." to
            "Ember Desktop auf deinem PC muss aktualisiert werden, um Dateien zu durchsuchen.",
        "Error %d" to "Fehler %d",
        "That computer's Ember needs updating to rename files" to
            "Ember auf diesem Computer muss aktualisiert werden, um Dateien umzubenennen",
        "Couldn't read that file" to "Datei konnte nicht gelesen werden",
        "That file is too big to send (45 MB at most)" to
            "Die Datei ist zu groß zum Senden (höchstens 45 MB)",
        "All" to "Alle",
        "Folders" to "Ordner",
        "Pictures" to "Bilder",
        "Videos" to "Videos",
        "Music" to "Musik",
        "Documents" to "Dokumente",
        "Archives" to "Archive",
        "Other" to "Sonstige",
        "Couldn't save it" to "Speichern fehlgeschlagen",
        "Downloads" to "Downloads",
        "Pair Ember with your PC first" to "Kopple Ember zuerst mit deinem PC",
        "your PC" to "dein PC",
        "Sign in to your Ember account in Ember to use Ember Box" to
            "Melde dich in Ember bei deinem Ember-Konto an, um Ember Box zu nutzen",
        "Ember Box comes with a paid Ember account" to
            "Ember Box gibt es mit einem kostenpflichtigen Ember-Konto",
        "Couldn't reach Ember Box" to "Ember Box nicht erreichbar",
        "Couldn't show that picture" to "Bild konnte nicht angezeigt werden",
        "No app on this phone opens %s. Download it instead." to
            "Keine App auf diesem Handy öffnet %s. Lade es stattdessen herunter.",
        "Couldn't open it" to "Öffnen fehlgeschlagen",
        "Saved %s to %s" to "%s in %s gespeichert",
        "Couldn't download it" to "Download fehlgeschlagen",
        "Sending to %s…" to "Sende an %s…",
        "Saved %s in %s" to "%s in %s gespeichert",
        "Couldn't send it" to "Senden fehlgeschlagen",
        "Only on your computers for now" to "Vorerst nur auf deinen Computern",
        "That didn't work" to "Das hat nicht geklappt",
        "Ember Box can't delete files yet" to "Ember Box kann noch keine Dateien löschen",
        "Moved %s to the Recycle Bin" to "%s in den Papierkorb verschoben",
        "Moved %d files to the Recycle Bin" to
            "%d Dateien in den Papierkorb verschoben",
        "Deleted %s" to "%s gelöscht",
        "Deleted %d files" to "%d Dateien gelöscht",
        "Some files couldn't be deleted" to "Einige Dateien konnten nicht gelöscht werden",
        "%d selected" to "%d ausgewählt",
        "Delete" to "Löschen",
        "Close search" to "Suche schließen",
        "Search this folder" to "In diesem Ordner suchen",
        "Clear" to "Leeren",
        "Up a folder" to "Ordner nach oben",
        "Upload" to "Hochladen",
        "Sort" to "Sortieren",
        "Date modified" to "Änderungsdatum",
        "Type" to "Typ",
        "Size" to "Größe",
        "Ascending" to "Aufsteigend",
        "Descending" to "Absteigend",
        "List" to "Liste",
        "Grid" to "Raster",
        "Look again" to "Erneut suchen",
        "Settings" to "Einstellungen",
        "Ember Files uses the same link to your PC as Ember. Pair once in Ember and come back, or add an SSH machine in Settings." to
            "Ember Files nutzt dieselbe Verbindung zu deinem PC wie Ember. Kopple einmal in Ember und komm " +
                "zurück, oder füge in den Einstellungen einen SSH-Rechner hinzu.",
        "Ember isn't installed on this phone" to "Ember ist auf diesem Handy nicht installiert",
        "Open Ember" to "Ember öffnen",
        "Nothing here matches" to "Keine Treffer",
        "This folder is empty" to "Dieser Ordner ist leer",
        "Rename" to "Umbenennen",
        "Renamed to %s" to "Umbenannt in %s",
        "Delete %s?" to "%s löschen?",
        "Delete %d files?" to "%d Dateien löschen?",
        "It goes to the Recycle Bin on that computer, where you can get it back." to
            "Es landet im Papierkorb dieses Computers, wo du es wiederherstellen kannst.",
        "They go to the Recycle Bin on that computer, where you can get them back." to
            "Sie landen im Papierkorb dieses Computers, wo du sie wiederherstellen kannst.",
        "This can't be undone." to "Das kann nicht rückgängig gemacht werden.",
        "Back" to "Zurück",
        "Download" to "Herunterladen",
        "Share" to "Teilen",
        "More" to "Mehr",
        "Copy path" to "Pfad kopieren",
        "Path copied" to "Pfad kopiert",
        "Close" to "Schließen",
        "Menu" to "Menü",
        "Step by step" to "Schritt für Schritt",
        "Assets" to "Assets",
        "Recent jobs" to "Letzte Aufträge",
        "Gen Image" to "Bild erstellen",
        "Gen Video" to "Video erstellen",
        "Queue %d" to "Warteschlange %d",
        "Queue" to "Warteschlange",
        "Machines" to "Rechner",
        "Refresh workflows and models" to "Workflows und Modelle aktualisieren",
        "No machine yet" to "Noch kein Rechner",
        "Add your GPU machine" to "Füge deinen GPU-Rechner hinzu",
        "Looking for tools…" to "Suche Tools…",
        "%d tools" to "%d Tools",
        "Not reachable" to "Nicht erreichbar",
        "Through Ember" to "Über Ember",
        "Home Wi-Fi" to "WLAN zu Hause",
        "Not scanned yet" to "Noch nicht gescannt",
        "Home" to "Start",
        "Tools" to "Tools",
        "Setup" to "Einrichtung",
        "Nothing running" to "Nichts läuft",
        "%s live" to "%s aktiv",
        "Manage" to "Verwalten",
        "The PC, workstation or rented GPU your AI tools run on. At home, Ember Media finds it on your Wi-Fi by itself." to
            "Der PC, die Workstation oder die gemietete GPU, auf der deine KI-Tools laufen. " +
                "Zu Hause findet Ember Media sie von selbst in deinem WLAN.",
        "Find my machine" to "Meinen Rechner finden",
        "Find its tools" to "Seine Tools finden",
        "Found: %s" to "Gefunden: %s",
        "Ember Media looks for ComfyUI, Forge, Fish Speech, Whisper and the rest." to
            "Ember Media sucht nach ComfyUI, Forge, Fish Speech, Whisper und mehr.",
        "Check again" to "Erneut prüfen",
        "Make your first image" to "Erstelle dein erstes Bild",
        "Pick one of your ComfyUI workflows, write a prompt and go." to
            "Wähle einen deiner ComfyUI-Workflows, schreib einen Prompt und los.",
        "Needs ComfyUI running on your machine." to
            "ComfyUI muss auf deinem Rechner laufen.",
        "Make a video" to "Erstelle ein Video",
        "Your video workflows (Wan, LTX, Hunyuan…) show up under Gen Video." to
            "Deine Video-Workflows (Wan, LTX, Hunyuan…) erscheinen unter Video erstellen.",
        "Starting a second ComfyUI on %s…" to "Starte ein zweites ComfyUI auf %s…",
        "It takes a minute or two to load." to "Das Laden dauert ein, zwei Minuten.",
        "%s has %d GB of memory" to "%s hat %d GB Speicher",
        "That's enough to run two ComfyUIs side by side, so two jobs are made at the same time. Start a second one?" to
            "Das reicht für zwei ComfyUIs nebeneinander, also zwei Aufträge gleichzeitig. " +
                "Ein zweites starten?",
        "Start a second ComfyUI" to "Zweites ComfyUI starten",
        "The second ComfyUI is running on port %d." to
            "Das zweite ComfyUI läuft auf Port %d.",
        "Not now" to "Nicht jetzt",
        "On your Wi-Fi" to "In deinem WLAN",
        "port %d" to "Port %d",
        "Everything on your Wi-Fi is added already." to
            "Alles in deinem WLAN ist schon hinzugefügt.",
        "Nothing found on this Wi-Fi. Is the machine on, with ComfyUI running, and on the same Wi-Fi as this phone?" to
            "Nichts in diesem WLAN gefunden. Ist der Rechner an, läuft ComfyUI und ist er " +
                "im selben WLAN wie dieses Handy?",
        "Add the PC, workstation or rented GPU your AI tools run on." to
            "Füge den PC, die Workstation oder die gemietete GPU hinzu, auf der deine KI-Tools laufen.",
        "Looking on your Wi-Fi…" to "Suche in deinem WLAN…",
        "Find machines on my Wi-Fi" to "Rechner in meinem WLAN finden",
        "Remove %s?" to "%s entfernen?",
        "Remove" to "Entfernen",
        "away from home" to "unterwegs",
        "home Wi-Fi" to "WLAN zu Hause",
        "Refresh" to "Aktualisieren",
        "Edit" to "Bearbeiten",
        "Memory %s of %s GB used, %s GB free" to
            "Speicher: %s von %s GB belegt, %s GB frei",
        "VRAM %s of %s GB used" to "VRAM: %s von %s GB belegt",
        "GPU shares this memory" to "Die GPU teilt sich diesen Speicher",
        "GPU %d%% busy" to "GPU zu %d%% ausgelastet",
        "Starting ComfyUI on %d… it takes a minute or two." to
            "Starte ComfyUI auf %d… das dauert ein, zwei Minuten.",
        "ComfyUI found" to "ComfyUI gefunden",
        "It's installed but not running. Start it on 8188?" to
            "Es ist installiert, läuft aber nicht. Auf 8188 starten?",
        "Start ComfyUI" to "ComfyUI starten",
        "ComfyUI is running on %d." to "ComfyUI läuft auf %d.",
        "No AI media apps running on %s." to "Auf %s laufen keine KI-Medien-Apps.",
        "Edit machine" to "Rechner bearbeiten",
        "My PC" to "Mein PC",
        "For a PC with Ember Desktop, or a server with the Ember CLI. At home it connects over your Wi-Fi; away, through Ember." to
            "Für einen PC mit Ember Desktop oder einen Server mit Ember CLI. Zu Hause verbindet " +
                "er sich über dein WLAN, unterwegs über Ember.",
        "Ember account email" to "E-Mail deines Ember-Kontos",
        "Password" to "Passwort",
        "Signing in…" to "Anmeldung…",
        "Sign in" to "Anmelden",
        "Signed in. Tap Connect." to "Angemeldet. Tippe auf Verbinden.",
        "Or type its Ember code" to "Oder gib seinen Ember-Code ein",
        "Tailscale needs to be on, on both this phone and the machine." to
            "Tailscale muss auf diesem Handy und auf dem Rechner aktiv sein.",
        "Tailscale name or address" to "Tailscale-Name oder -Adresse",
        "Type the Ember code from Ember Desktop, or sign in with your Ember account." to
            "Gib den Ember-Code aus Ember Desktop ein oder melde dich mit deinem Ember-Konto an.",
        "Give the machine a name and an address." to
            "Gib dem Rechner einen Namen und eine Adresse.",
        "Connect" to "Verbinden",
        "Couldn't reach %s." to "%s nicht erreichbar.",
        "Connect to your home Wi-Fi to find the machines on it." to
            "Verbinde dich mit deinem WLAN zu Hause, um die Rechner darin zu finden.",
        "PC with Ember Desktop" to "PC mit Ember Desktop",
        "AI machine at %s" to "KI-Rechner unter %s",
        "Couldn't reach %s. Is it on, with Ember open?" to
            "%s nicht erreichbar. Ist er an und Ember geöffnet?",
        "%s isn't online. Open Ember on it." to "%s ist nicht online. Öffne Ember darauf.",
        "%s's Ember is too old for Ember Media. Update it." to
            "Ember auf %s ist zu alt für Ember Media. Aktualisiere es.",
        "%s said no (%d)." to "%s hat abgelehnt (%d).",
        "That machine has no SSH details." to
            "Für diesen Rechner gibt es keine SSH-Daten.",
        "Nothing on port %d" to "Nichts auf Port %d",
        "Folders open on machines linked through Ember." to
            "Ordner lassen sich auf Rechnern öffnen, die über Ember verbunden sind.",
        "Couldn't sign in." to "Anmeldung fehlgeschlagen.",
        "This account has no PC linked yet. Sign in to the same account in Ember Desktop on your PC." to
            "Mit diesem Konto ist noch kein PC verbunden. Melde dich in Ember Desktop auf " +
                "deinem PC mit demselben Konto an.",
        "It said %d: %s" to "Antwort %d: %s",
        "It said %d" to "Antwort %d",
        "Nothing found on %s. Is it on, and are the tools running?" to
            "Nichts auf %s gefunden. Ist er an und laufen die Tools?",
        "ComfyUI didn't take the job." to "ComfyUI hat den Auftrag nicht angenommen.",
        "Cancelled" to "Abgebrochen",
        "ComfyUI hasn't made anything yet, or this ComfyUI can't list its files." to
            "ComfyUI hat noch nichts erstellt, oder dieses ComfyUI kann seine Dateien nicht auflisten.",
        "Ember Media needs SSH to this machine to start ComfyUI there." to
            "Ember Media braucht SSH-Zugriff auf diesen Rechner, um dort ComfyUI zu starten.",
        "Couldn't find how ComfyUI is started on this machine." to
            "Konnte nicht herausfinden, wie ComfyUI auf diesem Rechner gestartet wird.",
        "No free port for another ComfyUI." to "Kein freier Port für ein weiteres ComfyUI.",
        "The second ComfyUI hasn't come up on port %d yet. Its log is /tmp/comfy%d.log on the machine." to
            "Das zweite ComfyUI ist auf Port %d noch nicht gestartet. Sein Log ist " +
                "/tmp/comfy%d.log auf dem Rechner.",
        "Something went wrong in ComfyUI." to "In ComfyUI ist etwas schiefgelaufen.",
        "Stopped." to "Gestoppt.",
        "Lost touch with ComfyUI. It may still finish there." to
            "Verbindung zu ComfyUI verloren. Es kann dort trotzdem fertig werden.",
        "Couldn't fetch what it made." to "Das Ergebnis konnte nicht abgerufen werden.",
        "%s finished" to "%s fertig",
        "1 result ready" to "1 Ergebnis fertig",
        "%d results ready" to "%d Ergebnisse fertig",
        "It didn't work." to "Das hat nicht geklappt.",
        "It finished, but made nothing to keep. Does the workflow end in a Save or Preview node?" to
            "Fertig, aber es wurde nichts zum Behalten erstellt. Endet der Workflow mit einem " +
                "Save- oder Preview-Node?",
        "Finished jobs" to "Fertige Aufträge",
        "Update Ember on that machine to open its folders." to
            "Aktualisiere Ember auf diesem Rechner, um seine Ordner zu öffnen.",
        "Update Ember on that machine to delete files from here." to
            "Aktualisiere Ember auf diesem Rechner, um von hier aus Dateien zu löschen.",
        "ComfyUI doesn't have %s." to "ComfyUI hat %s nicht.",
        "ComfyUI doesn't have the picture %s." to
            "ComfyUI hat das Bild %s nicht.",
        "The latest generations on %s, newest first" to
            "Die neuesten Ergebnisse auf %s, neueste zuerst",
        "this machine" to "diesem Rechner",
        "Add one under Machines." to "Füge einen unter Rechner hinzu.",
        "Looking…" to "Suche…",
        "Couldn't reach ComfyUI" to "ComfyUI nicht erreichbar",
        "Try again" to "Erneut versuchen",
        "Nothing yet" to "Noch nichts",
        "Generations on this machine show here once ComfyUI has made them." to
            "Ergebnisse dieses Rechners erscheinen hier, sobald ComfyUI sie erstellt hat.",
        "(no prompt)" to "(kein Prompt)",
        "Failed" to "Fehlgeschlagen",
        "%d pictures" to "%d Bilder",
        "Opening…" to "Öffne…",
        "just now" to "gerade eben",
        "%d min ago" to "vor %d Min.",
        "%d h ago" to "vor %d Std.",
        "%d days ago" to "vor %d Tagen",
        "Add your GPU machine first" to "Füge zuerst deinen GPU-Rechner hinzu",
        "Ember Media runs on your own hardware: a PC, a workstation, or a rented GPU." to
            "Ember Media läuft auf deiner eigenen Hardware: einem PC, einer Workstation oder einer gemieteten GPU.",
        "Looking at %s…" to "Prüfe %s…",
        "Finding the tools it runs." to "Suche die Tools, die darauf laufen.",
        "No ComfyUI on %s" to "Kein ComfyUI auf %s",
        "Can't reach %s" to "%s nicht erreichbar",
        "ComfyUI isn't running there. Start it, then try again." to
            "ComfyUI läuft dort nicht. Starte es und versuch es erneut.",
        "Is it on, and connected?" to "Ist er an und verbunden?",
        "Reading your workflows…" to "Lese deine Workflows…",
        "From ComfyUI on %s." to "Aus ComfyUI auf %s.",
        "Couldn't read ComfyUI" to "ComfyUI konnte nicht gelesen werden",
        "No image workflows yet" to "Noch keine Bild-Workflows",
        "No video workflows yet" to "Noch keine Video-Workflows",
        "Save an image workflow in ComfyUI on %s and it shows up here." to
            "Speichere einen Bild-Workflow in ComfyUI auf %s, dann erscheint er hier.",
        "Save a video workflow in ComfyUI on %s and it shows up here." to
            "Speichere einen Video-Workflow in ComfyUI auf %s, dann erscheint er hier.",
        "Model" to "Modell",
        "Choose a model" to "Modell wählen",
        "Workflow" to "Workflow",
        "Prompt" to "Prompt",
        "Width" to "Breite",
        "Height" to "Höhe",
        "Length (frames)" to "Länge (Frames)",
        "Steps" to "Schritte",
        "Guidance" to "Guidance",
        "Seed" to "Seed",
        "New seed each time" to "Jedes Mal neuer Seed",
        "▾ More settings" to "▾ Weitere Einstellungen",
        "▸ More settings" to "▸ Weitere Einstellungen",
        "Negative prompt" to "Negativer Prompt",
        "Generate image" to "Bild generieren",
        "Generate video" to "Video generieren",
        "%s · not on this computer" to "%s · nicht auf diesem Computer",
        "Describe what you want" to "Beschreibe, was du willst",
        "Sending the picture to %s…" to "Sende das Bild an %s…",
        "Picture to start from" to "Ausgangsbild",
        "Change picture" to "Bild ändern",
        "Choose a picture" to "Bild wählen",
        "Waiting" to "Wartet",
        "Step %d of %d" to "Schritt %d von %d",
        "Running" to "Läuft",
        "Done" to "Fertig",
        "%d results" to "%d Ergebnisse",
        "Didn't work" to "Hat nicht geklappt",
        "Your image shows up here" to "Dein Bild erscheint hier",
        "Your video shows up here" to "Dein Video erscheint hier",
        "Making it…" to "Wird erstellt…",
        "Waiting for its turn…" to "Wartet, bis es dran ist…",
        "What you make shows here while it's being made." to
            "Was du erstellst, erscheint hier, während es entsteht.",
        "Making now" to "Wird gerade erstellt",
        "Waiting · %d in line" to "Wartet · %d in der Schlange",
        "Clear finished" to "Fertige entfernen",
        "Latest" to "Neueste",
        "Downloads wouldn't take it." to "Downloads hat es nicht angenommen.",
        "Saved in Downloads › Ember Media." to
            "Gespeichert in Downloads › Ember Media.",
        "Couldn't save it." to "Speichern fehlgeschlagen.",
        "This phone" to "Dieses Handy",
        "Images" to "Bilder",
        "Nothing here yet" to "Hier ist noch nichts",
        "Everything you make is kept here, with the prompt and settings it came from." to
            "Alles, was du erstellst, wird hier aufbewahrt, mit dem Prompt und den " +
                "Einstellungen dazu.",
        "Start" to "Start",
        "Up" to "Nach oben",
        "Nothing here." to "Hier ist nichts.",
        "No ComfyUI found on this machine." to
            "Kein ComfyUI auf diesem Rechner gefunden.",
        "Reading what ComfyUI has made." to
            "Lese, was ComfyUI erstellt hat.",
        "Couldn't read %s" to "%s konnte nicht gelesen werden",
        "%d files from ComfyUI on %s, newest first · " to
            "%d Dateien von ComfyUI auf %s, neueste zuerst · ",
        "Video" to "Video",
        "Loading…" to "Wird geladen…",
        "ComfyUI on %s" to "ComfyUI auf %s",
        "Make again" to "Erneut erstellen",
        "Delete this?" to "Das löschen?",
        "Deleted. It's in the Trash on %s." to
            "Gelöscht. Es liegt im Papierkorb auf %s.",
        "Quick image" to "Schnelles Bild",
        "This isn't a ComfyUI workflow." to "Das ist kein ComfyUI-Workflow.",
        "Chess" to "Schach",
        "Against any of your AI agents" to "Gegen jeden deiner KI-Agenten",
        "Poker" to "Poker",
        "Bluff Dice" to "Bluff-Würfel",
        "20 Questions" to "20 Fragen",
        "Texas Hold'em for chips: play your AI agents, or watch them bluff each other" to
            "Texas Hold'em mit Chips: spiel gegen deine KI-Agenten oder sieh zu, wie sie sich " +
            "gegenseitig bluffen",
        "Bid and bluff with hidden dice: play your AI agents, or watch them play each other" to
            "Bieten und bluffen mit verdeckten Würfeln: spiel gegen deine KI-Agenten oder " +
            "sieh ihnen zu",
        "Guess what an AI is thinking of, or watch two AIs play" to
            "Errate, woran eine KI denkt, oder sieh zwei KIs beim Spielen zu",
        "The crossword tile game, against any of your AI agents" to
            "Das Kreuzwort-Legespiel, gegen jeden deiner KI-Agenten",
        "Delete this game?" to "Diese Partie löschen?",
        "Ember Games · Chess" to "Ember Games · Schach",
        "New game" to "Neue Partie",
        "No games yet. Tap New game to play one of your agents." to
            "Noch keine Partien. Tippe auf Neue Partie, um gegen einen deiner Agenten zu spielen.",
        "You" to "Du",
        "Black" to "Schwarz",
        "White" to "Weiß",
        "Draws %d" to "Remis %d",
        "Scoreboard" to "Punktestand",
        "no one yet" to "noch niemand",
        "Pick an agent" to "Agent wählen",
        "Your move" to "Du bist am Zug",
        "%s to move" to "%s ist am Zug",
        "Against %s" to "Gegen %s",
        "%s vs %s" to "%s gegen %s",
        "%d moves" to "%d Züge",
        "Share the game" to "Partie teilen",
        "Share the replay" to "Wiederholung teilen",
        "Share as PGN" to "Als PGN teilen",
        "First move" to "Erster Zug",
        "Previous move" to "Vorheriger Zug",
        "Next move" to "Nächster Zug",
        "Last move" to "Letzter Zug",
        "Promote to" to "Umwandeln in",
        "Pick who you're playing against." to
            "Wähle, gegen wen du spielst.",
        "Paused." to "Pausiert.",
        "%s is thinking…" to "%s denkt nach…",
        "Check. Your move." to "Schach. Du bist am Zug.",
        "Your move." to "Du bist am Zug.",
        "Check." to "Schach.",
        "%s's move." to "%s ist am Zug.",
        "Resume" to "Fortsetzen",
        "Pause" to "Pause",
        "Tried an illegal move (%d)" to "Hat einen ungültigen Zug versucht (%d)",
        "Draw by the fifty-move rule" to "Remis durch die 50-Züge-Regel",
        "Draw: neither side can checkmate" to
            "Remis: keine Seite kann mattsetzen",
        "Checkmate. Black wins" to "Schachmatt. Schwarz gewinnt",
        "Checkmate. White wins" to "Schachmatt. Weiß gewinnt",
        "Stalemate. A draw" to "Patt. Remis",
        "Link a computer in Ember first: Ember Games uses the computers Ember is linked to." to
            "Verbinde zuerst einen Computer in Ember: Ember Games nutzt die Computer, mit denen Ember verbunden ist.",
        "couldn't reach it" to "nicht erreichbar",
        "%s didn't give a legal move after %d tries." to
            "%s hat nach %d Versuchen keinen gültigen Zug geliefert.",
        "Play against" to "Spielen gegen",
        "Looking for your agents…" to "Suche deine Agenten…",
        "Search Cursor models" to "Cursor-Modelle suchen",
        "Models" to "Modelle",
        "Speeds" to "Geschwindigkeiten",
        "Standard" to "Standard",
        "%s didn't give a valid play after %d tries." to
            "%s hat nach %d Versuchen keinen gültigen Zug geliefert.",
        "You won" to "Du hast gewonnen",
        "%s won" to "%s hat gewonnen",
        "A draw" to "Unentschieden",
        "Your turn" to "Du bist dran",
        "%s to play" to "%s ist dran",
        "Player 1" to "Spieler 1",
        "Which letter is the blank?" to "Welcher Buchstabe ist der Joker?",
        "Swap which tiles?" to "Welche Steine tauschen?",
        "Swap" to "Tauschen",
        "Agent" to "Agent",
        "Getting the word list ready…" to "Wortliste wird vorbereitet…",
        "%s, %d to %d." to "%s, %d zu %d.",
        "%s's turn." to "%s ist dran.",
        "Your turn. Pick a tile, then a square." to
            "Du bist dran. Wähle einen Stein, dann ein Feld.",
        "%s: %d points" to "%s: %d Punkte",
        "That doesn't work." to "Das geht nicht.",
        "%d in the bag" to "%d im Beutel",
        "Play" to "Legen",
        "Recall" to "Zurücknehmen",
        "Shuffle" to "Mischen",
        "Swap tiles" to "Steine tauschen",
        "Pass" to "Passen",
        "%s passed" to "%s hat gepasst",
        "%s swapped 1 tile" to "%s hat 1 Stein getauscht",
        "%s swapped %d tiles" to "%s hat %d Steine getauscht",
        "Put some tiles on the board first." to
            "Lege zuerst Steine aufs Brett.",
        "Two tiles on one square." to "Zwei Steine auf einem Feld.",
        "That square is taken." to "Das Feld ist belegt.",
        "Tiles must go in one row or one column." to
            "Die Steine müssen in einer Reihe oder Spalte liegen.",
        "Tiles must be in one unbroken line." to
            "Die Steine müssen eine lückenlose Linie bilden.",
        "The first word must cover the centre star." to
            "Das erste Wort muss den Stern in der Mitte bedecken.",
        "The first word needs at least two letters." to
            "Das erste Wort braucht mindestens zwei Buchstaben.",
        "Your word must join the tiles already on the board." to
            "Dein Wort muss an die Steine auf dem Brett anschließen.",
        "A word needs at least two letters." to
            "Ein Wort braucht mindestens zwei Buchstaben.",
        "%s isn't in the word list." to "%s steht nicht in der Wortliste.",
        "%s aren't in the word list." to "%s stehen nicht in der Wortliste.",
        "the computer" to "der Computer",
        "Ember isn't allowed in: link it again in Ember." to
            "Ember hat keinen Zugriff: Verknüpfe es in Ember neu.",
        "%s couldn't find that." to "%s hat das nicht gefunden.",
        "That's too big to send." to "Das ist zu groß zum Senden.",
        "%s ran into a problem. Try again." to
            "%s hatte ein Problem. Versuche es erneut.",
        "Something went wrong." to "Etwas ist schiefgelaufen.",
        "That's too big for this phone to open." to
            "Das ist zu groß, um es auf diesem Handy zu öffnen.",
        "Couldn't reach %s. Is it on?" to "%s ist nicht erreichbar. Ist er eingeschaltet?",
        "No internet connection." to "Keine Internetverbindung.",
        "Couldn't make a safe connection to %s." to
            "Keine sichere Verbindung zu %s möglich.",
        "Ember isn't allowed to open that file." to
            "Ember darf diese Datei nicht öffnen.",
        "That file isn't there any more." to "Diese Datei ist nicht mehr da.",
        "The connection to %s dropped. Try again." to
            "Die Verbindung zu %s wurde unterbrochen. Versuche es erneut.",
        "%s sent an answer Ember couldn't read." to
            "%s hat eine Antwort gesendet, die Ember nicht lesen konnte.",
        "Prop Split" to "Teile trennen",
        "Pick a picture that holds several separate items, like a character sheet. Each one is saved as its own PNG." to
            "Wähle ein Bild mit mehreren getrennten Teilen, etwa ein Charakterblatt. " +
                "Jedes wird als eigene PNG-Datei gespeichert.",
        "Finding the items…" to "Teile werden gesucht…",
        "%d found" to "%d gefunden",
        "%d found, %d expected" to "%d gefunden, %d erwartet",
        "The expected count is only a hint: nothing is cut through a solid shape." to
            "Die erwartete Anzahl ist nur ein Hinweis: Nichts wird durch eine feste Form geschnitten.",
        "Nothing found in this picture." to
            "In diesem Bild wurde nichts gefunden.",
        "Expected images" to "Erwartete Bilder",
        "Optional" to "Optional",
        "Padding (px)" to "Rand (px)",
        "Loose-parts gap (%)" to "Abstand loser Teile (%)",
        "Re-detect" to "Neu erkennen",
        "Save all" to "Alle speichern",
        "Share all" to "Alle teilen",
        "Saving…" to "Wird gespeichert…",
        "Saved %d pictures in Pictures › Ember Media." to
            "%d Bilder in Bilder › Ember Media gespeichert.",
        "Couldn't read that picture." to "Dieses Bild konnte nicht gelesen werden.",
        "Original resolution" to "Originalauflösung",
        "Transparency preserved" to "Transparenz bleibt erhalten",
        "Separate PNG files" to "Separate PNG-Dateien",
        "Processed on your phone" to "Auf deinem Handy verarbeitet",
        "Play a friend" to "Mit einem Freund spielen",
        "Your friend's Ember email" to "Ember-E-Mail deines Freundes",
        "Invite" to "Einladen",
        "%s invited you to chess" to "%s lädt dich zu einer Partie Schach ein",
        "Waiting for %s to join" to "Warten, bis %s beitritt",
        "Declined" to "Abgelehnt",
        "Accept" to "Annehmen",
        "Decline" to "Ablehnen",
        "Resign" to "Aufgeben",
        "Resign this game?" to "Diese Partie aufgeben?",
        "Sign in to your Ember account in Ember to play with a friend." to
            "Melde dich in Ember mit deinem Ember-Konto an, um mit einem Freund zu spielen.",
        "Ember's server didn't answer." to "Embers Server hat nicht geantwortet.",
        "That game can't be played with a friend yet." to
            "Dieses Spiel kann noch nicht mit einem Freund gespielt werden.",
        "That isn't an email address." to "Das ist keine E-Mail-Adresse.",
        "Pick a friend's email, not your own." to
            "Gib die E-Mail eines Freundes ein, nicht deine eigene.",
        "Finish or delete some games first." to
            "Beende oder lösche zuerst ein paar Partien.",
        "That game isn't there any more." to "Diese Partie gibt es nicht mehr.",
        "Your friend hasn't joined yet." to "Dein Freund ist noch nicht beigetreten.",
        "This game is over." to "Diese Partie ist vorbei.",
        "It's not your move." to "Du bist nicht am Zug.",
        "That move can't be sent." to "Dieser Zug kann nicht gesendet werden.",
        "That invite isn't there any more." to "Diese Einladung gibt es nicht mehr.",
        "Sign in to your Ember account in Ember first." to
            "Melde dich zuerst in Ember mit deinem Ember-Konto an.",
        "White wins: Black resigned" to "Weiß gewinnt: Schwarz hat aufgegeben",
        "Black wins: White resigned" to "Schwarz gewinnt: Weiß hat aufgegeben",
        "An experimental AI by Ember." to
            "Eine experimentelle KI von Ember.",
    )

}
